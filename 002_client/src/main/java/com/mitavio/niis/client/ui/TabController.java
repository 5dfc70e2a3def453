/*
 * Builds the strip of tab buttons, laid out by a right-aligned TabControllerLayout, with left and
 * right slide buttons and image masks registered under the layout's named constraints.
 * TabContainer adds and removes tab buttons with the "TABBT" constraint. Being non-opaque with an
 * empty paintComponent, the strip paints no background of its own.
 */
package com.mitavio.niis.client.ui;

import com.mitavio.niis.client.ui.laf.TabSlideButtonUI;
import com.mitavio.niis.client.ui.layout.TabControllerLayout;

import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TabController extends JPanel {

    private TabControllerLayout tabCLayout = null;
    private JButton toLeftBt = new JButton();
    private JButton toRightBt = new JButton();
    private JLabel leftMask = new JLabel("");
    private JLabel rightMask = new JLabel("");

    public TabController() {
        tabCLayout = new TabControllerLayout(0, TabControllerLayout.ALIGNMENT_RIGHT, 0);
        setLayout(tabCLayout);

        setOpaque(false);
        toRightBt.setUI(new TabSlideButtonUI());
        toLeftBt.setUI(new TabSlideButtonUI());

        // Both icons are loaded from the classpath; if an image is missing, getResource returns
        // null and the ImageIcon constructor throws.
        rightMask.setIcon(new ImageIcon(getClass().getResource("/com/mitavio/niis/client/ui/res/tabc_mask_right.png")));
        leftMask.setIcon(new ImageIcon(getClass().getResource("/com/mitavio/niis/client/ui/res/tabc_mask_left.png")));

        add(toRightBt, TabControllerLayout.RIGHT_CONTROL_BT);
        add(rightMask, TabControllerLayout.RIGHT_MASK);

        add(toLeftBt, TabControllerLayout.LEFT_CONTROL_BT);
        add(leftMask, TabControllerLayout.LEFT_MASK);
    }

    @Override
    public void paintComponent(Graphics g) {
    }

    /**
     * This class attaches no listeners to the slide buttons, so any scrolling behaviour comes from
     * whoever takes these buttons.
     */
    public JButton getLeftControlButton() {
        return toLeftBt;
    }

    public JButton getRightControlButton() {
        return toRightBt;
    }
}
