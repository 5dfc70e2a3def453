/*
 * Checks how AppClientManager chooses a tab factory for an application. factoryFor builds a fresh
 * Application with only the integration type and auth type set, then asks the shared manager to
 * map it. The assertions compare the class of the returned factory, so a web app gets one factory
 * per auth type and a non-web app gets none.
 */
package com.mitavio.niis.client.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mitavio.niis.client.ui.tabs.AutoLoginSimpleBrowserTabFactory;
import com.mitavio.niis.client.ui.tabs.SimpleBrowserTabFactory;
import com.mitavio.niis.client.ui.tabs.USMSAuthBrowserTabFactory;
import com.mitavio.niis.model.app.Application;

import org.junit.Test;

public class AppClientManagerTest {

    /**
     * Returns the class rather than the factory, so a missing mapping comes back as null and the
     * assertions compare types, not instances.
     */
    private static Class<?> factoryFor(String integrationType, String authType) {
        Application app = new Application();
        app.setIntegeationType(integrationType);
        app.setAuthType(authType);
        Object f = AppClientManager.getManager().mapFactory4App(app);
        return f == null ? null : f.getClass();
    }

    @Test
    public void mapsEachAuthTypeToItsFactoryAndNullWhenNoneFits() {
        assertEquals(SimpleBrowserTabFactory.class, factoryFor(Application.INTEGRATION_TYPE_WEB, Application.AUTH_TYPE_NO_AUTH));
        assertEquals(USMSAuthBrowserTabFactory.class, factoryFor(Application.INTEGRATION_TYPE_WEB, Application.AUTH_TYPE_USMS_AUTH));
        assertEquals(AutoLoginSimpleBrowserTabFactory.class, factoryFor(Application.INTEGRATION_TYPE_WEB, Application.AUTH_TYPE_AUTO_LOGIN));
        // A non-web integration type gets no factory, even with an auth type that maps for web
        // apps.
        assertNull(factoryFor(Application.INTEGRATION_TYPE_JAVA_CLIENT, Application.AUTH_TYPE_NO_AUTH));
    }
}
