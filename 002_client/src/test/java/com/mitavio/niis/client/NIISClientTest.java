/*
 * End-to-end check of the workplace. It signs in against the stub server, builds the window on the
 * event thread, and inspects the tab bar, the selected category, its child tabs and the page that
 * the token-authenticated child loads.
 */
package com.mitavio.niis.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mitavio.niis.client.agent.UserLoginAgentTest;
import com.mitavio.niis.client.ui.TabContainer;
import com.mitavio.niis.client.ui.tabs.AutoLoginSimpleBrowserTab;
import com.mitavio.niis.client.ui.tabs.CategoryTab;
import com.mitavio.niis.client.ui.tabs.SimpleBrowserTabTest;
import com.mitavio.niis.client.ui.tabs.USMSAuthBrowserTab;
import com.mitavio.niis.model.app.Application;
import com.mitavio.usm.model.USMSUser;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NIISClientTest {
    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    @Test
    @SuppressWarnings("unchecked")
    public void workplaceHasATabPerTopLevelAppAndTheCategoryHoldsItsChildren() throws Exception {
        SimpleBrowserTabTest.openNativeInterface();
        // user.home points at a temporary folder for the length of the test and is restored in the
        // finally block.
        String oldHome = System.getProperty("user.home");
        System.setProperty("user.home", home.getRoot().getPath());
        // Reuses UserLoginAgentTest's static setup, which also puts the stub server's address into
        // the client context.
        UserLoginAgentTest.startServer();
        // A one-element array lets the lambda below hand the frame back out.
        JFrame[] frame = new JFrame[1];
        try {
            // On success ret holds the user and the application list; the casts below assume that
            // sign-in did not fail.
            Object[] ret = UserLoginAgentTest.login("demo", "demo123").get(20, TimeUnit.SECONDS);
            SwingUtilities.invokeAndWait(() -> {
                frame[0] = NIISClient.createWorkplace((USMSUser) ret[0], (List<Application>) ret[1]);
                frame[0].setVisible(true);
            });
            TabContainer container = (TabContainer) ((BorderLayout) frame[0].getContentPane().getLayout())
                    .getLayoutComponent(BorderLayout.CENTER);
            List<String> tabTexts = new ArrayList<String>();
            for (Component c : container.getTabController().getComponents()) {
                if (c instanceof JToggleButton) {
                    tabTexts.add(((JToggleButton) c).getText());
                }
            }
            // Only toggle buttons are counted, so other controls in the tab bar are ignored; the
            // order follows the application list.
            assertEquals(List.of("办公", "业务系统", "考勤系统"), tabTexts);
            CategoryTab category = (CategoryTab) container.getTabByUUID("cat-office");
            // The first top-level tab is the current one.
            assertTrue(category.getTabButton().isSelected());
            JTabbedPane children = (JTabbedPane) category.getComponent(0);
            assertEquals(2, children.getTabCount());
            assertEquals("门户", children.getTitleAt(0));
            assertEquals("邮件", children.getTitleAt(1));
            assertTrue(container.getTabByUUID("app-site") instanceof AutoLoginSimpleBrowserTab);

            // the USMS-auth child opens its page with the current token, which the server accepts
            SwingUtilities.invokeAndWait(() -> children.setSelectedIndex(1));
            USMSAuthBrowserTab mail = (USMSAuthBrowserTab) children.getComponentAt(1);
            // Polls the browser's HTML on the event thread until it mentions the token, then
            // asserts that the page reports the token valid, with the HTML as the failure message.
            String html = SimpleBrowserTabTest.pollOnEdt(100, () -> String.valueOf(mail.getBrowser().getHTMLContent()),
                    h -> h.contains("单点登录令牌"));
            assertTrue(html, html.contains("单点登录令牌有效"));
        } finally {
            // Cleanup runs even when an assertion fails: it disposes the window, stops the server
            // and restores the home property.
            SwingUtilities.invokeAndWait(() -> frame[0].dispose());
            UserLoginAgentTest.stopServer();
            System.setProperty("user.home", oldHome);
        }
    }
}
