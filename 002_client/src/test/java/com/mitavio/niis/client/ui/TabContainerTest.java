package com.mitavio.niis.client.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.mitavio.niis.client.ui.tabs.AbstractAppTabPanel;
import com.mitavio.niis.client.ui.tabs.CategoryTab;
import com.mitavio.niis.model.app.Application;

import java.util.ArrayList;
import java.util.List;

import org.jdesktop.core.animation.timing.Animator;
import org.jdesktop.core.animation.timing.TimingSource;
import org.jdesktop.swing.animation.timing.sources.SwingTimerTimingSource;
import org.junit.BeforeClass;
import org.junit.Test;

public class TabContainerTest {

    /** A tab that writes down what the container asks of it. */
    static class RecordingTab extends AbstractAppTabPanel {
        final List<String> events;
        final String id;

        RecordingTab(String id, List<String> events) {
            this.id = id;
            this.events = events;
        }

        public void onInit() { events.add(id + ".init"); }
        public String getComponentUUID() { return id; }
        public void onShow() { events.add(id + ".show"); }
        public void onHide() { events.add(id + ".hide"); }
        public void onDestroy() { events.add(id + ".destroy"); }
    }

    @BeforeClass
    public static void timingSource() {
        if (Animator.getDefaultTimingSource() == null) {
            TimingSource ts = new SwingTimerTimingSource();
            Animator.setDefaultTimingSource(ts);
            ts.init();
        }
    }

    @Test
    public void addsSwitchesFindsAndRemovesTabs() {
        List<String> events = new ArrayList<String>();
        TabContainer container = new TabContainer();
        RecordingTab plain = new RecordingTab("plain", events);
        Application cat = new Application();
        cat.setId("cat");
        cat.setTabName("分类");
        CategoryTab category = new CategoryTab(cat);
        category.addAppTab(new RecordingTab("child", events));
        events.clear();

        container.addTabPanel(plain, true);
        container.addTabPanel(category, false);
        assertEquals(List.of("plain.init", "plain.show"), events);
        assertEquals(6, container.getTabController().getComponentCount());

        events.clear();
        category.getTabButton().doClick();
        assertEquals(List.of("plain.hide", "child.show"), events);
        assertTrue(category.getTabButton().isSelected());

        assertSame(category, container.getTabByUUID("cat"));
        assertSame(plain, container.getTabByUUID("plain"));

        events.clear();
        container.removeTabPanel(category);
        assertEquals(List.of("child.hide", "plain.show", "child.destroy"), events);
        assertTrue(plain.getTabButton().isSelected());
        assertEquals(5, container.getTabController().getComponentCount());
    }
}
