package com.mitavio.ui.browser;

import chrriis.dj.nativeswing.NSOption;
import chrriis.dj.nativeswing.swtimpl.components.JWebBrowser;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserDecorator;

import java.awt.AWTEvent;
import java.awt.Component;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Stand-in for the maker's browser wrapper: DJ's JWebBrowser with an NWebBrowserDecorator.
 * Swing components laid over it stay visible through Java's own heavyweight/lightweight mixing,
 * which the start turns on (sun.awt.disableMixing=false) before DJ turns it off.
 */
public class NWebBrowser extends JWebBrowser {
    /** Set while JWebBrowser's constructor runs, so it has no initialiser that would reset it. */
    private NWebBrowserDecorator decorator;

    public NWebBrowser() {
        this(new NSOption[0]);
    }

    public NWebBrowser(NSOption... options) {
        super(options);
        // DJ 1.0.0 forwards keys through Component.getPeer(), gone since Java 9; AWT hands them to the
        // peer itself, so key events are turned off on the native component (needs
        // --add-opens java.desktop/java.awt=ALL-UNNAMED).
        try {
            Field nativeComponent = JWebBrowser.class.getDeclaredField("nativeWebBrowser");
            nativeComponent.setAccessible(true);
            Method disableEvents = Component.class.getDeclaredMethod("disableEvents", long.class);
            disableEvents.setAccessible(true);
            disableEvents.invoke(nativeComponent.get(this), AWTEvent.KEY_EVENT_MASK);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected WebBrowserDecorator createWebBrowserDecorator(Component renderingComponent) {
        decorator = new NWebBrowserDecorator(this, renderingComponent);
        return decorator;
    }

    public NWebBrowserDecorator getDefaultWebBrowserDecorator() {
        return decorator;
    }
}
