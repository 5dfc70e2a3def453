/*
 * Clears the border and the focus painting from slide buttons and keeps the rest of the basic
 * button behavior.
 */
package com.mitavio.niis.client.ui.laf;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * 选项卡滑动按钮的外观：只显示按钮图标。
 */
public class TabSlideButtonUI extends BasicButtonUI {

    @Override
    protected void installDefaults(AbstractButton b) {
        super.installDefaults(b);
        b.setBorder(BorderFactory.createEmptyBorder());
        b.setFocusPainted(false);
    }
}
