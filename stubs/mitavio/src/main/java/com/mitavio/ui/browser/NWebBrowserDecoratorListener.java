package com.mitavio.ui.browser;

import chrriis.dj.nativeswing.swtimpl.components.JWebBrowser;

/**
 * Stand-in for the maker's browser decorator listener: told when the decorator's home or setting
 * button is pressed.
 */
public interface NWebBrowserDecoratorListener {
    void onHomeButtonAction(JWebBrowser webBrowser);

    void onSettingButtonAction(JWebBrowser webBrowser);
}
