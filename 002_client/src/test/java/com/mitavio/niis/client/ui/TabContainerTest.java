/*
 * Exercises TabContainer's tab lifecycle and the TabController strip that goes with it.
 * RecordingTab appends strings of the form "id.event" to a shared list, so the tests can assert
 * the exact order of init, show, hide and destroy. The first test runs without a frame and shows
 * that a CategoryTab passes show and hide on to its selected child. The other two tests put twelve
 * tabs in a 400-pixel frame so the strip overflows, then check the left slide button. They rely on
 * the animation timing source, which timingSource installs only when none is set yet.
 */
package com.mitavio.niis.client.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.mitavio.niis.client.ui.tabs.AbstractAppTabPanel;
import com.mitavio.niis.client.ui.tabs.CategoryTab;
import com.mitavio.niis.model.app.Application;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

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
        // The default timing source is global to Animator, so it is set only when absent. init is
        // called after the source has become the default.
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
        // The child is added before the category joins the container. The list is cleared
        // afterwards, so adding the child leaves no events in the assertions.
        category.addAppTab(new RecordingTab("child", events));
        events.clear();

        container.addTabPanel(plain, true);
        // An inactive tab gets neither init nor show yet, so only the plain tab's two events
        // appear.
        container.addTabPanel(category, false);
        assertEquals(List.of("plain.init", "plain.show"), events);
        // Two tabs give six controller components, and one tab gives five at the end. So each tab
        // adds one component and four others belong to the controller.
        assertEquals(6, container.getTabController().getComponentCount());

        events.clear();
        // Clicking the category's button hides the plain tab and shows the category's child; no
        // event is recorded for the category itself.
        category.getTabButton().doClick();
        assertEquals(List.of("plain.hide", "child.show"), events);
        assertTrue(category.getTabButton().isSelected());

        // The category is found by its Application id, and the plain tab by the id its
        // getComponentUUID returns.
        assertSame(category, container.getTabByUUID("cat"));
        assertSame(plain, container.getTabByUUID("plain"));

        // a new active tab hides the one shown before it
        events.clear();
        RecordingTab added = new RecordingTab("added", events);
        container.addTabPanel(added, true);
        // The new tab is initialised first, then the previously shown child is hidden, and only
        // then is the new tab shown.
        assertEquals(List.of("added.init", "child.hide", "added.show"), events);

        events.clear();
        container.removeTabPanel(added);
        container.removeTabPanel(category);
        // Removing the active tab hides it, shows the category (so child.show fires), and destroys
        // the removed tab last. Removing the category then hides its child, shows plain, and
        // destroys the child.
        assertEquals(List.of("added.hide", "child.show", "added.destroy", "child.hide", "plain.show", "child.destroy"), events);
        // plain is the only tab left, so it ends up selected.
        assertTrue(plain.getTabButton().isSelected());
        assertEquals(5, container.getTabController().getComponentCount());
    }

    /** Shows the container with twelve tabs, the first active, in a frame too narrow for them. */
    private static List<RecordingTab> showTwelveTabs(JFrame frame, TabContainer container) throws Exception {
        // The controller sits NORTH and the container CENTER as separate components. At 400 pixels
        // wide, twelve labelled buttons cannot all fit.
        List<RecordingTab> tabs = new ArrayList<RecordingTab>();
        SwingUtilities.invokeAndWait(() -> {
            frame.add(container.getTabController(), BorderLayout.NORTH);
            frame.add(container, BorderLayout.CENTER);
            for (int i = 0; i < 12; i++) {
                RecordingTab tab = new RecordingTab("tab" + i, new ArrayList<String>());
                tab.setTabText("选项卡" + i);
                tabs.add(tab);
                // Only the first tab is added as active.
                container.addTabPanel(tab, i == 0);
            }
            frame.setSize(400, 300);
            frame.setVisible(true);
        });
        return tabs;
    }

    @Test
    public void overflowingTabsScrollWithTheSlideButtons() throws Exception {
        TabContainer container = new TabContainer();
        TabController controller = container.getTabController();
        JFrame frame = new JFrame();
        // Holds the first tab button's x before and after scrolling. It is an array so the
        // Swing-thread lambdas can write to it.
        int[] x = new int[2];
        try {
            List<RecordingTab> tabs = showTwelveTabs(frame, container);
            SwingUtilities.invokeAndWait(() -> x[0] = tabs.get(0).getTabButton().getX());
            // An enabled left button means part of the strip lies out of view.
            assertTrue("the last tab is cut off", controller.getLeftControlButton().isEnabled());
            // the first click lines the leftmost tab up with the button, the next scrolls a tab on
            for (int i = 0; i < 2; i++) {
                SwingUtilities.invokeAndWait(() -> controller.getLeftControlButton().doClick());
                // The 300 ms pause after each click gives the slide animation time to move the
                // buttons before the next step.
                Thread.sleep(300);
            }
            SwingUtilities.invokeAndWait(() -> x[1] = tabs.get(0).getTabButton().getX());
            // The first tab's button ends further right, which shows the strip moved; the message
            // prints both positions.
            assertTrue(x[0] + " -> " + x[1], x[1] > x[0]);
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    @Test
    public void closingTheTabsThatDidNotFitTurnsTheSlideButtonOff() throws Exception {
        TabContainer container = new TabContainer();
        JFrame frame = new JFrame();
        try {
            List<RecordingTab> tabs = showTwelveTabs(frame, container);
            // Removes tabs 1 through 11 on the Swing thread, leaving one active tab that fits, so
            // the left button must turn off.
            SwingUtilities.invokeAndWait(() -> tabs.subList(1, 12).forEach(container::removeTabPanel));
            assertFalse(container.getTabController().getLeftControlButton().isEnabled());
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }
}
