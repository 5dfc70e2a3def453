/*
 * Stacks tab panels in a CardLayout so that one panel shows at a time, and puts each panel's tab
 * button both into a ButtonGroup and into a separate TabController strip that callers get from
 * getTabController. Each panel's card key is the string form of its hashCode, and activeTabPanel
 * uses the same key to show it, calling onHide on the old panel and onShow on the new one. Adding
 * a panel calls onInit. Removing one calls onDestroy, and when no panel is left an empty
 * transparent placeholder card is shown. The tabs list keeps insertion order, which decides the
 * panel shown after a removal.
 */
package com.mitavio.niis.client.ui;

import com.mitavio.niis.client.ui.laf.TabButtonUI;
import com.mitavio.niis.client.ui.tabs.AbstractAppTabPanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;

public class TabContainer extends JPanel {

    /**
     * Field initializers run before this body, so card and dummy already exist here; the
     * CardLayout replaces the BorderLayout set by initComponents, and the placeholder becomes the
     * first card, shown until a tab is activated.
     */
    public TabContainer() {
        initComponents();
        setLayout(card);
        tabController = new TabController();
        tabs = new Vector<AbstractAppTabPanel>();
        dummy.setLayout(new BorderLayout());
        dummy.setOpaque(false);
        add(dummy, "dummy");
    }
    private TabController tabController = null;
    private List<AbstractAppTabPanel> tabs = null;
    
    private AbstractAppTabPanel curTab = null;
    private CardLayout card = new CardLayout();
    private ButtonGroup bg = new ButtonGroup();
    private JPanel dummy = new JPanel();
    private List<TabButtonUI> addingQueue = null;
    private TabButtonUI curTiming = null;
    private AbstractAppTabPanel lastShow = null;
   
    /**
     * Holds simple class names, so it keeps one entry per class however many panels of that class
     * are added.
     */
    private Set<String> tabPanelTypes = new HashSet<String>();

    public synchronized void addTabPanel(final AbstractAppTabPanel tabPanel, boolean active) {
        tabPanel.onInit();
        tabPanelTypes.add(tabPanel.getClass().getSimpleName());
        tabs.add(tabPanel);
        // The card key must match the one built in activeTabPanel, or card.show finds no card.
        add(tabPanel, String.valueOf(tabPanel.hashCode()));
        AbstractButton ab = tabPanel.getTabButton();
        ab.setForeground(Color.DARK_GRAY);
        if (!(ab.getUI() instanceof TabButtonUI)) {
            tabPanel.getTabButton().setUI(new TabButtonUI());
        }
        bg.add(tabPanel.getTabButton());
        // Activation runs before the click listener is attached, so an active tab is shown at
        // once, and the tab shown before it is hidden.
        if (active) {
            activeTabPanel(tabPanel);
        }

        tabPanel.getTabButton().addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent ae) {
                activeTabPanel(tabPanel);
            }
        });

        tabController.add(tabPanel.getTabButton(), "TABBT");
    }

    /**
     * Linear scan in insertion order that returns the first panel whose UUID matches, or null when
     * none does.
     */
    public AbstractAppTabPanel getTabByUUID(String uuid){
        for (AbstractAppTabPanel atb : tabs){
            if (atb.getComponentUUID().equals(uuid))
                    return atb;
        }
        return null;
    }
    
    /**
     * Each panel leaves the button group, the strip and this container before its onDestroy runs;
     * the list is cleared only after the loop, so the iteration is not disturbed.
     */
    public void removeAllTabPanels() {
        for (AbstractAppTabPanel p : tabs) {
            bg.remove(p.getTabButton());
            tabController.remove(p.getTabButton());
            remove(p);
            p.onDestroy();
        }
        add(dummy, "dummy");
        card.show(this, "dummy");
        tabController.validate();
        tabController.repaint();
        tabs.clear();
        tabPanelTypes.clear();
    }

    /**
     * If the tab was listed and others remain, the last listed panel is activated: with [A, B, C],
     * removing current tab B calls B.onHide and shows C. onDestroy runs even when the tab was not
     * in the list.
     */
    public void removeTabPanel(AbstractAppTabPanel tab) {
        bg.remove(tab.getTabButton());
        remove(tab);
        tabController.remove(tab.getTabButton());
        if (tabs.remove(tab)) {
            if (tabs.size() > 0) {
                AbstractAppTabPanel panel = tabs.get(tabs.size() - 1);
                activeTabPanel(panel);
                remove(tab);
            } else {
                add(dummy, "dummy");
                card.show(this, "dummy");
            }
        }
        tabController.validate();
        tabController.repaint();
        tab.onDestroy();
        tabPanelTypes.remove(tab.getClass().getSimpleName());
    }

    /**
     * An index outside 0 to size minus one makes List.get throw IndexOutOfBoundsException.
     */
    public synchronized void activeTabPanelByIndex(int index) {
        activeTabPanel(tabs.get(index));

    }

    /**
     * A null tab clears the current tab and only revalidates. Reactivating the current panel calls
     * onShow again without onHide.
     */
    public synchronized void activeTabPanel(AbstractAppTabPanel tab) {
        if (curTab != null && tab != curTab) {
            curTab.onHide();
        }
        curTab = tab;
        if (tab != null) {
            tab.getTabButton().setSelected(true);
            card.show(this, String.valueOf(tab.hashCode()));
            tab.onShow();
        }
        validate();
        repaint();
    }

    private void initComponents() {
        setOpaque(false);
        setLayout(new BorderLayout());
    }

    public TabController getTabController() {
        return tabController;
    }
}
