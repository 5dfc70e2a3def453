/*
 * Runs a summary-panel stat helper end to end. An application's other attributes name a summary
 * block and a StatDataHelper subclass. Once the app's tab is created and added to a container,
 * SummaryPanelDataContext.helpers holds a helper under that block key. TitleHelper opens the tab's
 * home page from the stub server and reports the page title as its status. Tab creation, listener
 * registration and startStat all run in one Swing-thread task, while the test thread waits on a
 * future that the listener completes.
 */
package com.mitavio.niis.client.summary;

import static org.junit.Assert.assertEquals;

import chrriis.dj.nativeswing.swtimpl.components.WebBrowserAdapter;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserEvent;

import com.mitavio.niis.client.agent.UserLoginAgentTest;
import com.mitavio.niis.client.ui.TabContainer;
import com.mitavio.niis.client.ui.tabs.SimpleBrowserTabFactory;
import com.mitavio.niis.client.ui.tabs.SimpleBrowserTabTest;
import com.mitavio.niis.model.app.Application;
import com.mitavio.niis.model.app.ApplicationOtherAttr;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class StatDataHelperTest {

    /** A helper as an app's configurer would supply it: reports the title of the tab's home page. */
    public static class TitleHelper extends StatDataHelper {
        /**
         * Adds the progress listener before calling navigate, so the completion of that first load
         * cannot arrive before anyone listens.
         */
        public void doStat() {
            jwb.addWebBrowserListener(new WebBrowserAdapter() {
                public void loadingProgressChanged(WebBrowserEvent e) {
                    // Only a finished load with a known location counts. The StatData passed on
                    // carries no fields set here; the title travels through setStatus instead.
                    if (jwb.getLoadingProgress() >= 100 && jwb.getResourceLocation() != null) {
                        StatData sd = new StatData();
                        // The status is set before the success event fires, so listeners that read
                        // getStatus inside onStatSucceed already see the title.
                        setStatus(jwb.getPageTitle());
                        fireOnStatSucceed(sd);
                    }
                }
            });
            // getSimpleBrowserTab links the helper to the tab it belongs to, and its home URL is
            // the one set on the Application.
            jwb.navigate(getSimpleBrowserTab().getSiteHomeURL());
        }
    }

    /**
     * Builds one key/value entry for the application's other-attribute list.
     */
    private static ApplicationOtherAttr attr(String key, String value) {
        ApplicationOtherAttr a = new ApplicationOtherAttr();
        a.setKey(key);
        a.setValue(value);
        return a;
    }

    @Test
    public void helperNamedInTheAppIsRegisteredAndScrapesInAHiddenBrowser() throws Exception {
        SimpleBrowserTabTest.openNativeInterface();
        UserLoginAgentTest.startServer();
        JFrame frame = new JFrame();
        try {
            Application app = new Application();
            app.setId("stat-app");
            app.setTabName("统计");
            app.setIntegeationType(Application.INTEGRATION_TYPE_WEB);
            app.setAuthType(Application.AUTH_TYPE_NO_AUTH);
            // Reuses the stub server's host and port from its RPC URL and swaps the /rpc path for
            // /apps/plain.
            app.setHomeURL(UserLoginAgentTest.server.getRpcUrl().replace("/rpc", "/apps/plain"));
            app.getOtherAttrList().add(attr(SummaryPanelDataContext.ATTR_SUMMARY_PANEL_BLOCK_KEY, "block1"));
            // The helper is named only by its class name, and the block key is the slot it is
            // later looked up under.
            app.getOtherAttrList().add(attr(SummaryPanelDataContext.ATTR_SUMMARY_PANEL_HELPER_CLASS_NAME, TitleHelper.class.getName()));
            CompletableFuture<StatData> result = new CompletableFuture<StatData>();
            // Everything that touches Swing and the helper runs in one invokeAndWait, so the
            // listener is attached before startStat can report anything.
            SwingUtilities.invokeAndWait(() -> {
                TabContainer container = new TabContainer();
                frame.add(container);
                frame.setSize(800, 600);
                frame.setVisible(true);
                container.addTabPanel(new SimpleBrowserTabFactory().createAppTab(app), true);
                // helpers is a static map shared across tests, keyed by the block value given in
                // the app attributes.
                StatDataHelper helper = SummaryPanelDataContext.helpers.get("block1");
                helper.addStatDataListener(new StatDataListener() {
                    public void onStatStarted() {
                    }

                    public void onStatSucceed(StatData statData) {
                        result.complete(statData);
                    }

                    public void onStatFailed(int errorCode, String errMsg) {
                        result.completeExceptionally(new AssertionError(errMsg));
                    }

                    public void onAutoLoginStarted() {
                    }

                    public void onAutoLoginFailed() {
                    }

                    public void onAutoLoginNeedUserInteractive() {
                    }

                    public void onAutoLoginTimeout() {
                    }
                });
                helper.startStat();
            });
            // Waits at most 30 s. If the helper reports a failure, get throws an
            // ExecutionException that wraps the AssertionError built from errMsg.
            StatData sd = result.get(30, TimeUnit.SECONDS);
            // The helper's stored result must equal the StatData it passed to onStatSucceed.
            assertEquals(sd, SummaryPanelDataContext.helpers.get("block1").getResult());
            // The expected status is the title of the stub server's /apps/plain page.
            assertEquals("门户", SummaryPanelDataContext.helpers.get("block1").getStatus());
        } finally {
            // The frame is disposed on the Swing thread, and the server is stopped, even when the
            // wait times out.
            SwingUtilities.invokeAndWait(frame::dispose);
            UserLoginAgentTest.stopServer();
        }
    }
}
