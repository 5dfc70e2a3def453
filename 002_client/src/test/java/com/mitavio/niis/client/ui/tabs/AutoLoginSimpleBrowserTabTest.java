/*
 * Drives an auto-login tab against the stub server that UserLoginAgentTest starts. The class first
 * points user.home at a temporary folder and enables auto-login for the demo user on app-site.
 * Each test saves a site password over RPC, logs in to get the app list, and opens that app's tab
 * in a frame. Any AutoLoginListener verdict releases a latch. The test then polls the Swing tree
 * for the panel that verdict should show. An optional login-result script replaces the app's own
 * script to control when the verdict arrives.
 */
package com.mitavio.niis.client.ui.tabs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.niis.client.agent.UserLoginAgentTest;
import com.mitavio.niis.client.ui.TabContainer;
import com.mitavio.niis.client.ui.autologin.LoginSuccessPanel;
import com.mitavio.niis.client.ui.autologin.LoginTimeoutPanel;
import com.mitavio.niis.client.ui.autologin.LoginWrongUPPanel;
import com.mitavio.niis.client.utils.AutoLoginConfigHelper;
import com.mitavio.niis.model.app.Application;
import com.mitavio.niis.model.app.AutoLoginUserInfo;
import com.mitavio.niis.service.rpc.AutoLoginInfoRPCService;

import java.awt.Component;
import java.awt.Container;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AutoLoginSimpleBrowserTabTest {
    /**
     * A ClassRule keeps the folder for the whole class, matching the BeforeClass that points
     * user.home at it.
     */
    @ClassRule
    public static TemporaryFolder home = new TemporaryFolder();
    private static String oldHome;

    @BeforeClass
    public static void startServer() throws Exception {
        SimpleBrowserTabTest.openNativeInterface();
        oldHome = System.getProperty("user.home");
        // user.home is redirected before AutoLoginConfigHelper writes anything, so the stored
        // choice goes into the temporary folder; stopServer restores the old value.
        System.setProperty("user.home", home.getRoot().getPath());
        UserLoginAgentTest.startServer();
        // This enabled choice, together with the record saved in each test, is what the
        // successful-login test relies on.
        AutoLoginConfigHelper.getInstance("demo").setAutoLogin("app-site", true);
    }

    @AfterClass
    public static void stopServer() {
        UserLoginAgentTest.stopServer();
        System.setProperty("user.home", oldHome);
    }

    /**
     * Saves the site password for the sample auto-login app, signs in, shows its tab, and
     * returns whether the given panel shows once the login reaches a verdict. A result script,
     * where given, takes the place of the app's.
     */
    @SuppressWarnings("unchecked")
    private static boolean panelShown(String sitePassword, String loginResultJS, Class<?> panel) throws Exception {
        AutoLoginUserInfo info = new AutoLoginUserInfo();
        info.setUserId("demo");
        info.setAppId("app-site");
        info.setUsername("demo_site");
        info.setPwd(sitePassword);
        // addOrUpdate overwrites the record left by an earlier test, so each test runs with its
        // own site password.
        HttpRPC.getService(AutoLoginInfoRPCService.class, new URL(UserLoginAgentTest.server.getRpcUrl()))
                .addOrUpdateAutoLoginInfo(info);
        // The login result's element at index 1 is the user's application list; the login may take
        // up to 20 s.
        List<Application> apps = (List<Application>) UserLoginAgentTest.login("demo", "demo123").get(20, TimeUnit.SECONDS)[1];
        Application site = apps.stream().filter(a -> "app-site".equals(a.getId())).findFirst().get();
        // The script is set on this client-side copy of the app after login, so only the tab built
        // from it uses the script.
        if (loginResultJS != null) {
            site.setLoginResultJS(loginResultJS);
        }

        // A count of one means the first verdict of any kind ends the wait; onAutoLoginStarted
        // does not count.
        CountDownLatch verdict = new CountDownLatch(1);
        JFrame frame = new JFrame();
        AutoLoginSimpleBrowserTab[] tab = new AutoLoginSimpleBrowserTab[1];
        try {
            SwingUtilities.invokeAndWait(() -> {
                // The listener is attached before the tab is added to the container, so a verdict
                // reached during startup is not missed.
                tab[0] = (AutoLoginSimpleBrowserTab) new AutoLoginSimpleBrowserTabFactory().createAppTab(site);
                tab[0].addAutoLoginListener(new AutoLoginListener() {
                    public void onAutoLoginStarted() {
                    }

                    public void onAutoLoginFailed() {
                        verdict.countDown();
                    }

                    public void onAutoLoginSucced() {
                        verdict.countDown();
                    }

                    public void onNeedUserInteractive() {
                        verdict.countDown();
                    }

                    public void onAutoLoginTimeout() {
                        verdict.countDown();
                    }
                });
                TabContainer container = new TabContainer();
                frame.add(container);
                frame.setSize(900, 600);
                frame.setVisible(true);
                container.addTabPanel(tab[0], true);
            });
            // Waits up to 40 s, which leaves room for the third test's verdict that arrives about
            // 20 s after login.
            assertTrue("no verdict", verdict.await(40, TimeUnit.SECONDS));
            // the panel is shown by a task queued on the Swing thread after the verdict
            boolean[] shown = new boolean[1];
            // Up to ten checks, 100 ms apart, give about one second. Each check runs on the Swing
            // thread, where the component tree is read.
            for (int i = 0; i < 10 && !shown[0]; i++) {
                Thread.sleep(100);
                SwingUtilities.invokeAndWait(() -> shown[0] = showing(tab[0], panel));
            }
            return shown[0];
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    /**
     * A depth-first search for a showing instance of the panel class. isShowing also needs every
     * ancestor to be visible and on screen, so a panel held in a hidden area does not count.
     */
    private static boolean showing(Container c, Class<?> panel) {
        for (Component child : c.getComponents()) {
            if ((panel.isInstance(child) && child.isShowing())
                    || (child instanceof Container && showing((Container) child, panel))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void savedRecordAndEnabledChoiceLogIn() throws Exception {
        assertTrue(panelShown("site123", null, LoginSuccessPanel.class));
    }

    @Test
    public void wrongSitePasswordAsksAgain() throws Exception {
        assertTrue(panelShown("wrong", null, LoginWrongUPPanel.class));
    }

    /**
     * The script is Groovy: n persists in the binding between checks. Checks one to nine return
     * null, so there is no verdict yet. The tenth returns SUCCESS, and the timeout panel must
     * still not appear.
     */
    @Test
    public void aVerdictOnTheLastCheckIsNotFollowedByTheTimeout() throws Exception {
        // the verdict comes on the tenth check, 20 s after the login
        assertFalse(panelShown("site123", "n = binding.hasVariable('n') ? n + 1 : 1\nreturn n < 10 ? null : 'SUCCESS'",
                LoginTimeoutPanel.class));
    }
}
