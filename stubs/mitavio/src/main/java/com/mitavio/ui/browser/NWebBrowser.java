package com.mitavio.ui.browser;

import chrriis.dj.nativeswing.NSOption;
import chrriis.dj.nativeswing.swtimpl.components.JWebBrowser;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserDecorator;

import java.awt.Component;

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
