/*
 * Factory that accepts web-integrated applications with automatic login and builds an
 * AutoLoginSimpleBrowserTab for each of them.
 */
package com.mitavio.niis.client.ui.tabs;

import com.mitavio.niis.model.app.Application;

public class AutoLoginSimpleBrowserTabFactory extends AbstractAppTabFactory {

    /**
     * @see com.mitavio.niis.client.ui.tabs.AbstractAppTabFactory#isAppTypeFit(com.mitavio.niis.model.app.Application)
     *      {@inheritDoc}
     */
    @Override
    public boolean isAppTypeFit(Application app) {
        // Matches web applications that log in automatically.
        if (Application.INTEGRATION_TYPE_WEB.equals(app.getIntegeationType())
                && Application.AUTH_TYPE_AUTO_LOGIN.equals(app.getAuthType())) {
            return true;
        }
        return false;
    }

    @Override
    public AbstractAppTabPanel createAppTab(Application app) {
        AutoLoginSimpleBrowserTab tab = new AutoLoginSimpleBrowserTab();
        // The tab gets its application before it is handed back, so the caller receives a tab
        // already bound to app.
        tab.setAppInfo(app);
        return tab;
    }

}
