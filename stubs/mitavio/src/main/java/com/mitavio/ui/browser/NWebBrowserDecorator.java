package com.mitavio.ui.browser;

import chrriis.dj.nativeswing.swtimpl.components.DefaultWebBrowserDecorator;
import chrriis.dj.nativeswing.swtimpl.components.JWebBrowser;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JToggleButton;

/**
 * Stand-in for the maker's browser decorator: DJ's default decorator whose button bar also holds a
 * home button, a message toggle button and a setting button.
 */
public class NWebBrowserDecorator extends DefaultWebBrowserDecorator {
    // Made while the super constructor builds the button bar, so these fields have no initialiser.
    private JButton homeButton;
    private JToggleButton messageButton;
    private JButton settingButton;
    private Vector<NWebBrowserDecoratorListener> listeners;

    public NWebBrowserDecorator(JWebBrowser webBrowser, Component renderingComponent) {
        super(webBrowser, renderingComponent);
        initButtons();
    }

    private void initButtons() {
        if (homeButton != null) {
            return;
        }
        listeners = new Vector<NWebBrowserDecoratorListener>();
        homeButton = new JButton("首页");
        homeButton.setVisible(false);
        homeButton.addActionListener(e -> {
            for (NWebBrowserDecoratorListener lis : listeners) {
                lis.onHomeButtonAction(getWebBrowser());
            }
        });
        messageButton = new JToggleButton("消息");
        settingButton = new JButton("设置");
        settingButton.addActionListener(e -> {
            for (NWebBrowserDecoratorListener lis : listeners) {
                lis.onSettingButtonAction(getWebBrowser());
            }
        });
    }

    @Override
    protected void addButtonBarComponents(WebBrowserButtonBar buttonBar) {
        super.addButtonBarComponents(buttonBar);
        initButtons();
        buttonBar.add(homeButton);
        buttonBar.add(messageButton);
        buttonBar.add(settingButton);
    }

    public void addDecoratorListener(NWebBrowserDecoratorListener lis) {
        listeners.add(lis);
    }

    public void removeDecoratorListener(NWebBrowserDecoratorListener lis) {
        listeners.remove(lis);
    }

    public void setHomeButtonVisible(boolean visible) {
        homeButton.setVisible(visible);
    }

    public void setHomeButtonText(String text) {
        homeButton.setText(text);
    }

    public JToggleButton getMessageButton() {
        return messageButton;
    }

    public JButton getSettingButton() {
        return settingButton;
    }
}
