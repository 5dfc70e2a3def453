package com.mitavio.niis.client.ui.tabs;

import static org.junit.Assert.assertTrue;

import chrriis.dj.nativeswing.swtimpl.NativeInterface;

import com.mitavio.niis.client.ui.TabContainer;
import com.mitavio.niis.model.app.Application;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.jdesktop.core.animation.timing.Animator;
import org.jdesktop.core.animation.timing.TimingSource;
import org.jdesktop.swing.animation.timing.sources.SwingTimerTimingSource;
import org.junit.Test;

public class SimpleBrowserTabTest {

    /** Opens DJ's native interface and the timing source once, as the client's start does. */
    public static void openNativeInterface() {
        NativeInterface.open();
        if (Animator.getDefaultTimingSource() == null) {
            TimingSource ts = new SwingTimerTimingSource();
            Animator.setDefaultTimingSource(ts);
            ts.init();
        }
    }

    /** Reads a value on the Swing thread. */
    public static String onEdt(java.util.function.Supplier<String> s) throws Exception {
        AtomicReference<String> ret = new AtomicReference<String>();
        SwingUtilities.invokeAndWait(() -> ret.set(s.get()));
        return ret.get();
    }

    @Test
    public void shownTabReachesItsHomePage() throws Exception {
        openNativeInterface();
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
            Application app = new Application();
            app.setId("plain");
            app.setTabName("普通应用");
            app.setIntegeationType(Application.INTEGRATION_TYPE_WEB);
            app.setAuthType(Application.AUTH_TYPE_NO_AUTH);
            app.setHomeURL("http://127.0.0.1:" + server.getAddress().getPort() + "/home");
            AbstractAppTabPanel[] tab = new AbstractAppTabPanel[1];
            SwingUtilities.invokeAndWait(() -> {
                TabContainer container = new TabContainer();
                frame.add(container);
                frame.setSize(800, 600);
                frame.setVisible(true);
                tab[0] = new SimpleBrowserTabFactory().createAppTab(app);
                container.addTabPanel(tab[0], true);
            });
            SimpleBrowserTab browserTab = (SimpleBrowserTab) tab[0];
            String html = "";
            for (int i = 0; i < 100 && !html.contains("plain-home-page"); i++) {
                Thread.sleep(200);
                html = String.valueOf(onEdt(() -> browserTab.getBrowser().getHTMLContent()));
            }
            assertTrue(html, html.contains("plain-home-page"));
            assertTrue(onEdt(() -> browserTab.getBrowser().getResourceLocation()).endsWith("/home"));
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
            server.stop(0);
        }
    }
}
