/*
 * A transparent, right-aligned row for links, spaced 4 pixels apart with no vertical gap.
 */
package com.mitavio.niis.client.ui;

import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * 工作台标题区右上角的链接区域。
 */
public class LinkContainer extends JPanel {
    public LinkContainer() {
        super(new FlowLayout(FlowLayout.RIGHT, 4, 0));
        setOpaque(false);
    }
}
