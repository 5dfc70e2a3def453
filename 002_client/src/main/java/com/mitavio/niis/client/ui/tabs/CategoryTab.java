/*
 * Tab that groups child application tabs in an inner JTabbedPane. Each child is initialized as it
 * is added, and selecting a child calls its onShow. The group's own show, hide and destroy calls
 * fan out to every child panel, and onInit copies each child's caption into its title in the pane.
 */
package com.mitavio.niis.client.ui.tabs;

import com.mitavio.niis.model.app.Application;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class CategoryTab extends AbstractAppTabPanel {
    private JTabbedPane tabbedPane = new JTabbedPane();
    private String uuid = null;

    public CategoryTab(Application app) {
        super();
        this.uuid = app.getId();
        this.setLayout(new BorderLayout());
        this.add(tabbedPane, BorderLayout.CENTER);
        // Fires on each selection change, so the newly selected child gets onShow.
        tabbedPane.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                Component c = tabbedPane.getSelectedComponent();
                if ((c != null) && (c instanceof AbstractAppTabPanel)) {
                    ((AbstractAppTabPanel) c).onShow();
                }
            }

        });
        this.setTabText(app.getTabName());
        if (app.getTabIconImage16() != null) {
            // If setting the icon fails, the error is printed and the tab keeps only its text.
            try {
                this.setTabIcon(app.getTabIconImage16());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void addAppTab(AbstractAppTabPanel appTab){
        // The child is initialized before it joins the pane, so its caption is already set when
        // titles are copied.
        appTab.onInit();
        tabbedPane.add(appTab);
    }
    
    @Override
    public void onHide() {
        Component[] comps = tabbedPane.getComponents();
        for (Component c : comps) {
            if (c instanceof AbstractAppTabPanel) {
                ((AbstractAppTabPanel) c).onHide();
            }
        }

    }

    @Override
    public void onShow() {
        // Shows every child, not only the selected one.
        Component[] comps = tabbedPane.getComponents();
        for (Component c : comps) {
            if (c instanceof AbstractAppTabPanel) {
                ((AbstractAppTabPanel) c).onShow();
            }
        }
    } 
    
    
    @Override
    public void onInit() {
        // Titles are copied only for children present now; children added later keep whatever
        // title add gave them.
        Component[] comps = tabbedPane.getComponents();
        for (Component c : comps) {
            if (c instanceof AbstractAppTabPanel) {
                AbstractAppTabPanel p = (AbstractAppTabPanel) c;
                tabbedPane.setTitleAt(tabbedPane.indexOfComponent(c),
                        p.getTabText());
            }
        }
    }

    @Override
    public String getComponentUUID() {
       // Taken from the Application's ID at construction.
       return uuid;
    }

    @Override
    public void onDestroy() {
        Component[] comps = tabbedPane.getComponents();
        for (Component c : comps) {
            if (c instanceof AbstractAppTabPanel) {
                ((AbstractAppTabPanel) c).onDestroy();
            }
        }

    }

}
