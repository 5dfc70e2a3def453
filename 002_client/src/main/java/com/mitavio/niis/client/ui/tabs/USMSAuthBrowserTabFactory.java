/*
 * Factory for web applications that use USMS authentication; it creates a USMSAuthBrowserTab and
 * attaches the Application but does not call onInit.
 */
package com.mitavio.niis.client.ui.tabs;

import com.mitavio.niis.model.app.Application;

public class USMSAuthBrowserTabFactory extends AbstractAppTabFactory {

    /**
     * @see com.mitavio.niis.client.ui.tabs.AbstractAppTabFactory#isAppTypeFit(com.mitavio.niis.model.app.Application)
     *      {@inheritDoc}
     */
    @Override
    public boolean isAppTypeFit(Application app) {
        // Matches only when the integration type is web and the auth type is USMS; the constants
        // come first, so null fields give false.
        if(Application.INTEGRATION_TYPE_WEB.equals(app.getIntegeationType()) &&
                Application.AUTH_TYPE_USMS_AUTH.equals(app.getAuthType())){
            return true;
        }
        return false;
    }
    
    
    @Override
    public AbstractAppTabPanel createAppTab(Application app){
        USMSAuthBrowserTab tab = new USMSAuthBrowserTab();
        tab.setAppInfo(app);
        return tab;
    }




}
