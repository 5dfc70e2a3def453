/*
 * Toggle-button look for tabs, with padded borders and no focus painting.
 */
package com.mitavio.niis.client.ui.laf;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.plaf.basic.BasicToggleButtonUI;

/**
 * 选项卡按钮的外观：选中的选项卡以白底显示。
 */
public class TabButtonUI extends BasicToggleButtonUI {

    @Override
    protected void installDefaults(AbstractButton b) {
        super.installDefaults(b);
        b.setBorder(BorderFactory.createEmptyBorder(6, 14, 6, 14));
        b.setFocusPainted(false);
    }

    @Override
    protected void paintButtonPressed(Graphics g, AbstractButton b) {
        // BasicToggleButtonUI calls this for a selected button as well as for a pressed one, so
        // the selected tab gets a white fill under its text.
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, b.getWidth(), b.getHeight());
    }
}
