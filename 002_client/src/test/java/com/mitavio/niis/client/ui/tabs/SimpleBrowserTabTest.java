/*
 * Tests SimpleBrowserTab inside a TabContainer, using a real DJ Native Swing browser. The pages
 * come from the JDK HttpServer and from StubServer: a plain page, a login form, and a page that
 * closes its own window. Each test opens the native interface, shows the tab in a frame through
 * showTab, then reads browser state on the Swing thread. It retries those reads with pollOnEdt
 * because pages load asynchronously. The typing test drives java.awt.Robot, so it needs a display.
 * openNativeInterface is also called by the auto-login and stat-helper tests.
 */
package com.mitavio.niis.client.ui.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import chrriis.dj.nativeswing.swtimpl.NativeComponent;
import chrriis.dj.nativeswing.swtimpl.NativeInterface;
import chrriis.dj.nativeswing.swtimpl.components.JWebBrowser;

import com.mitavio.niis.client.ui.TabContainer;
import com.mitavio.niis.model.app.Application;
import com.mitavio.niis.stubserver.StubServer;
import com.sun.net.httpserver.HttpServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.jdesktop.core.animation.timing.Animator;
import org.jdesktop.core.animation.timing.TimingSource;
import org.jdesktop.swing.animation.timing.sources.SwingTimerTimingSource;
import org.junit.Test;

public class SimpleBrowserTabTest {

    /** Opens DJ's native interface and the timing source once, as the client's start does. */
    public static void openNativeInterface() {
        // The native interface is opened before any JWebBrowser is built. The timing-source block
        // matches the one in TabContainerTest and runs only when no default source is set.
        NativeInterface.open();
        if (Animator.getDefaultTimingSource() == null) {
            TimingSource ts = new SwingTimerTimingSource();
            Animator.setDefaultTimingSource(ts);
            ts.init();
        }
    }

    /** Reads a value on the Swing thread. */
    public static String onEdt(Supplier<String> s) throws Exception {
        // The AtomicReference carries the value out of the Swing task, and invokeAndWait blocks
        // the test thread until the value is set.
        AtomicReference<String> ret = new AtomicReference<String>();
        SwingUtilities.invokeAndWait(() -> ret.set(s.get()));
        return ret.get();
    }

    /** Reads a value on the Swing thread every 200 ms until it is done, at most tries times; returns the last. */
    public static String pollOnEdt(int tries, Supplier<String> read, Predicate<String> done) throws Exception {
        // Sleeps before every read, so even an immediate result costs 200 ms. With tries set to 1
        // it reads once; with 100 it gives up after about 20 s and returns the last value for the
        // assertion to report.
        String value;
        int i = 0;
        do {
            Thread.sleep(200);
            value = onEdt(read);
        } while (!done.test(value) && ++i < tries);
        return value;
    }

    /** Shows a plain web app's tab, as the client builds it, in the frame. */
    private static SimpleBrowserTab showTab(JFrame frame, String homeURL) throws Exception {
        Application app = new Application();
        app.setId("plain");
        app.setTabName("普通应用");
        app.setIntegeationType(Application.INTEGRATION_TYPE_WEB);
        app.setAuthType(Application.AUTH_TYPE_NO_AUTH);
        app.setHomeURL(homeURL);
        // An array, so the Swing-thread lambda can hand the tab back.
        AbstractAppTabPanel[] tab = new AbstractAppTabPanel[1];
        SwingUtilities.invokeAndWait(() -> {
            TabContainer container = new TabContainer();
            frame.add(container);
            frame.setSize(800, 600);
            frame.setVisible(true);
            tab[0] = new SimpleBrowserTabFactory().createAppTab(app);
            container.addTabPanel(tab[0], true);
        });
        // The cast fails the test if the factory builds another kind of tab for a web, no-auth
        // app.
        return (SimpleBrowserTab) tab[0];
    }

    @Test
    public void shownTabReachesItsHomePage() throws Exception {
        openNativeInterface();
        // Port 0 lets the system pick a free port, which is read back from getAddress() when
        // building the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/home", ex -> {
            byte[] body = "<html><body><p id='m'>plain-home-page</p></body></html>".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        JFrame frame = new JFrame();
        try {
            SimpleBrowserTab browserTab = showTab(frame, "http://127.0.0.1:" + server.getAddress().getPort() + "/home");
            // String.valueOf turns a null HTML result, seen before any page loads, into "null" so
            // that contains can run.
            String html = pollOnEdt(100, () -> String.valueOf(browserTab.getBrowser().getHTMLContent()),
                    h -> h.contains("plain-home-page"));
            assertTrue(html, html.contains("plain-home-page"));
            // The browser must end up on the /home path it was sent to.
            assertTrue(onEdt(() -> browserTab.getBrowser().getResourceLocation()).endsWith("/home"));
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
            server.stop(0);
        }
    }

    @Test
    public void keysTypedIntoThePageReachItsForm() throws Exception {
        openNativeInterface();
        // StubServer also takes port 0. Its data path is relative to the working directory.
        StubServer server = StubServer.start(0, new File("../stubs/server/data"));
        JFrame frame = new JFrame();
        try {
            SimpleBrowserTab browserTab = showTab(frame, server.getRpcUrl().replace("/rpc", "/apps/site/login"));
            JWebBrowser browser = browserTab.getBrowser();
            String field = "document.getElementsByName('username')[0]";
            // The script returns null until the username field exists. After that it returns a
            // point 5 px inside the field's top-left corner, in page coordinates, as "x,y".
            String at = pollOnEdt(100, () -> (String) browser.executeJavascriptWithResult(
                    "var f = " + field + "; if (!f) return null; var r = f.getBoundingClientRect(); return (r.left + 5) + ',' + (r.top + 5);"),
                    a -> a != null);
            Robot robot = new Robot();
            String[] xy = at.split(",");
            Point origin = new Point();
            // Page coordinates are measured from the native component where the page is drawn, so
            // its screen position, read on the Swing thread, is added.
            SwingUtilities.invokeAndWait(() -> origin.setLocation(nativeComponent(browser).getLocationOnScreen()));
            robot.mouseMove(origin.x + (int) Double.parseDouble(xy[0]), origin.y + (int) Double.parseDouble(xy[1]));
            robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
            robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
            // The pause lets the click focus the field before any keys are sent.
            robot.delay(500);
            // Key codes without Shift type lower case, which gives "demo".
            for (int key : new int[] {KeyEvent.VK_D, KeyEvent.VK_E, KeyEvent.VK_M, KeyEvent.VK_O}) {
                robot.keyPress(key);
                robot.keyRelease(key);
            }
            // Polled because the keystrokes reach the page asynchronously.
            assertEquals("demo", pollOnEdt(50, () -> String.valueOf(browser.executeJavascriptWithResult("return " + field + ".value;")),
                    "demo"::equals));
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
            server.stop();
        }
    }

    @Test
    public void aClosedOrDestroyedBrowserMakesWayForTheNextOne() throws Exception {
        openNativeInterface();
        StubServer server = StubServer.start(0, new File("../stubs/server/data"));
        JFrame frame = new JFrame();
        try {
            SimpleBrowserTab browserTab = showTab(frame, server.getRpcUrl().replace("/rpc", "/apps/plain"));
            // Waits for the home page's text, so window.close runs on the loaded page.
            pollOnEdt(100, () -> String.valueOf(browserTab.getBrowser().getHTMLContent()), h -> h.contains("门户首页"));
            // the page closes its own window: a new browser takes the old one's place in the tab
            JWebBrowser closing = browserTab.getBrowser();
            SwingUtilities.invokeAndWait(() -> closing.executeJavascript("window.close();"));
            // The comparison runs on the Swing thread and is turned into a string so pollOnEdt can
            // test it.
            assertEquals("true", pollOnEdt(50, () -> String.valueOf(browserTab.getBrowser() != closing), "true"::equals));
            // Exactly one JWebBrowser left in the tab's tree means the closed browser was removed,
            // not kept beside the new one.
            assertEquals(1, browsers(browserTab));
            // After destoryWebBrowser, the next getBrowser call is expected to build a
            // replacement, and the count must again be one.
            SwingUtilities.invokeAndWait(browserTab::destoryWebBrowser);
            SwingUtilities.invokeAndWait(browserTab::getBrowser);
            assertEquals(1, browsers(browserTab));
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
            server.stop();
        }
    }

    /**
     * Counts JWebBrowser components and does not look inside them; other containers are searched
     * recursively.
     */
    private static int browsers(Container parent) {
        int n = 0;
        for (Component c : parent.getComponents()) {
            n += c instanceof JWebBrowser ? 1 : c instanceof Container ? browsers((Container) c) : 0;
        }
        return n;
    }

    /** The browser's native (heavyweight) component, where the page is drawn. */
    private static Component nativeComponent(Container parent) {
        // Returns the first NativeComponent found depth-first, or null when the tree has none.
        for (Component c : parent.getComponents()) {
            Component found = c instanceof NativeComponent ? c : c instanceof Container ? nativeComponent((Container) c) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
