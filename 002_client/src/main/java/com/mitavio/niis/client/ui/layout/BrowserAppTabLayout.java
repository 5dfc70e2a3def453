/*
 * Manages only one component, the one added with the BROWSER_LAYER constraint, and stretches it to
 * the parent's full size. Every other child keeps whatever bounds code gives it.
 */
package com.mitavio.niis.client.ui.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;

/**
 * 浏览器选项卡分层面板的布局：以"BROWSER_LAYER"加入的浏览器充满整个面板，
 * 消息层和隐藏浏览器保持其代码设定的位置和大小。
 */
public class BrowserAppTabLayout implements LayoutManager2 {
    public static final String BROWSER_LAYER = "BROWSER_LAYER";

    private Component browser = null;

    @Override
    public void addLayoutComponent(Component comp, Object constraints) {
        // A later browser-layer add replaces the earlier reference; any other constraint is
        // ignored.
        if (BROWSER_LAYER.equals(constraints)) {
            browser = comp;
        }
    }

    @Override
    public void addLayoutComponent(String name, Component comp) {
        // The name string is treated as the constraint.
        addLayoutComponent(comp, name);
    }

    @Override
    public void removeLayoutComponent(Component comp) {
        // The browser is forgotten only when that exact component is removed.
        if (comp == browser) {
            browser = null;
        }
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        // The preferred size follows the browser, or is 0x0 when there is no browser.
        return browser == null ? new Dimension(0, 0) : browser.getPreferredSize();
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return new Dimension(0, 0);
    }

    @Override
    public Dimension maximumLayoutSize(Container target) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    @Override
    public void layoutContainer(Container parent) {
        if (browser != null) {
            browser.setBounds(0, 0, parent.getWidth(), parent.getHeight());
        }
    }

    @Override
    public float getLayoutAlignmentX(Container target) {
        return 0.5f;
    }

    @Override
    public float getLayoutAlignmentY(Container target) {
        return 0.5f;
    }

    /**
     * Nothing is cached, so there is nothing to clear.
     */
    @Override
    public void invalidateLayout(Container target) {
    }
}
