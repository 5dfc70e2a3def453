/*
 * Factory for web applications without authentication; each call builds a SimpleBrowserTab and
 * attaches the Application.
 */
package com.mitavio.niis.client.ui.tabs;

import com.mitavio.niis.model.app.Application;

public class SimpleBrowserTabFactory extends AbstractAppTabFactory {

    /**
     * @see com.mitavio.niis.client.ui.tabs.AbstractAppTabFactory#isAppTypeFit(com.mitavio.niis.model.app.Application)
     *      {@inheritDoc}
     */
    @Override
    public boolean isAppTypeFit(Application app) {
        // Both checks must pass: the web integration type and the no-auth type. The constant comes
        // first, so a null field gives false.
        if (Application.INTEGRATION_TYPE_WEB.equals(app.getIntegeationType())
                && Application.AUTH_TYPE_NO_AUTH.equals(app.getAuthType())) {
            return true;
        }
        return false;
    }

   
    @Override
    public AbstractAppTabPanel createAppTab(Application app) {
        SimpleBrowserTab tab = new SimpleBrowserTab();
        tab.setAppInfo(app);
        return tab;
    }

}
