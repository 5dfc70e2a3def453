/*
 * Browser-based tab that holds a native web browser in a layered pane, with a message layer above
 * it that fades in next to the decorator's message button. checkOrInitWebBrowser creates the
 * browser lazily, choosing the runtime from the Application's browser type, and rebuilds it
 * whenever the field is null or its native peer is disposed. goHome, onShow and onHomeButtonAction
 * all route through it, and getBrowser does so when the field is null. When the page closes its
 * own window, the listener drops the browser and goHome builds a fresh one. Subclasses choose how
 * the home URL is rewritten.
 */
package com.mitavio.niis.client.ui.tabs;

import chrriis.dj.nativeswing.swtimpl.components.JWebBrowser;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserCommandEvent;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserEvent;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserListener;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserNavigationEvent;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserWindowOpeningEvent;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserWindowWillOpenEvent;

import com.mitavio.niis.client.ui.laf.BrowserTabMessagePanelBorder;
import com.mitavio.niis.client.ui.layout.BrowserAppTabLayout;
import com.mitavio.niis.model.app.Application;
import com.mitavio.niis.model.app.BrowserType;
import com.mitavio.ui.ComponentStatus;
import com.mitavio.ui.browser.NWebBrowser;
import com.mitavio.ui.browser.NWebBrowserDecoratorListener;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.concurrent.TimeUnit;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.jdesktop.core.animation.timing.Animator;
import org.jdesktop.core.animation.timing.TimingTargetAdapter;
import org.jdesktop.core.animation.timing.interpolators.SplineInterpolator;
import org.jdesktop.swingx.JXPanel;

public abstract class AbstractBrowserTab extends AbstractAppTabPanel implements
        NWebBrowserDecoratorListener {
    protected NWebBrowser webBrowser = null;
    /**
     * Default home URL, used until setSiteHomeURL replaces it; the shown subclasses set it from
     * the Application in onInit.
     */
    private String siteHomeURL = "http://www.baidu.com";// 网站初始URL

    /**
     * Copied to the decorator's home button text each time checkOrInitWebBrowser runs.
     */
    private String siteHomeName = "";

    private JLayeredPane content = new JLayeredPane();
    private BrowserAppTabLayout layout = new BrowserAppTabLayout();
    private JXPanel msgLayer = new JXPanel();// 消息显示层
    private JComponent msgContent = null;// 消息显示内容
    /**
     * Gap in pixels between the message layer's right edge and this panel's right edge, used by
     * validateMsgLayer.
     */
    private static int MSG_LAYER_RIGHT_INSETS = 15;// 默认距离右侧15个像素

    private BrowserTabMessagePanelBorder msgBorder = new BrowserTabMessagePanelBorder();
    private Animator anim = null;// 动画类
    private ComponentStatus.Status status = ComponentStatus.Status.Normal;
    /**
     * Written by the animator on every frame with the current fraction from 0 to 1, matching the
     * alpha given to msgLayer.
     */
    private double fadeFraction = 0;

    public AbstractBrowserTab() {
        this.setLayout(new BorderLayout());

        msgLayer.setBorder(msgBorder);
        msgLayer.setLayout(new BorderLayout());
        msgLayer.setOpaque(false);
        msgLayer.setVisible(false);
        content.setLayout(layout);

        this.add(content, BorderLayout.CENTER);
        // Puts the message layer 100 above the default layer so it paints over the browser, which
        // is added at layer 0.
        content.setLayer(msgLayer, JLayeredPane.DEFAULT_LAYER + 100, 0);
        content.add(msgLayer, "MSG_LAYER");
        initAnimator();
    }

    private void initAnimator() {
        // One 500 ms run; the spline with both control points at (0,1) starts fast and eases into
        // the end.
        anim = new Animator.Builder().setDuration(500, TimeUnit.MILLISECONDS)
                .setInterpolator(new SplineInterpolator(0.0, 1.0, 0.0, 1.0))
                .build();
        anim.addTarget(new TimingTargetAdapter() {
            @Override
            public void timingEvent(Animator source, double f) {
                // f runs from 0 to 1 over the run, so the message layer goes from fully
                // transparent to opaque.
                AbstractBrowserTab.this.fadeFraction = f;
                msgLayer.setAlpha((float) f);
                AbstractBrowserTab.this.repaint();
            }
        });
    }

    /**
     * 在使用首页url之前进行预处理，如替换内容
     * @param url
     * @return
     */
    public abstract String preParseURLWhenHomeBtnClick(String url);

    @Override
    public void onInit() {
        this.checkOrInitWebBrowser();
    }

    /**
     * False until the first onShow; that first call builds the browser, and later calls go home
     * instead.
     */
    private boolean naved = false;
    /**
     * Called when the page closes its own window: it detaches and disposes the browser and clears
     * the field, then goHome creates a new browser and loads the home page.
     */
    private void onBrowserCloseSelf(WebBrowserEvent wbe) {
        System.out.println("closing: " + wbe);
        removeWebBrowser();
        webBrowser.disposeNativePeer();
        webBrowser = null;
        goHome();
    }

    /**
     * Detaches and disposes the current browser and clears the field; the next
     * checkOrInitWebBrowser builds a new one.
     */
    public void destoryWebBrowser() {
        removeWebBrowser();
        webBrowser.disposeNativePeer();
        webBrowser = null;
    }

    /**
     * 首次显示时初始化浏览器，之后每次显示时返回首页。
     */
    @Override
    public synchronized void onShow() {
        if (!naved){
            naved = true;
            this.checkOrInitWebBrowser();
        }else{
            this.goHome();
        }
        
        
    }

    public void hideMessagePanel() {
        msgLayer.setVisible(false);
    }
    
    
    /**
     * 显示消息，并进行消息样式调整
     */
    public void showMessagePanel(JComponent jp) {
        // Only one message is shown at a time, so the previous content is removed before the new
        // one goes in.
        if (msgContent != null) {
            msgLayer.remove(msgContent);
        }
        msgContent = jp;
        msgLayer.add(jp, BorderLayout.CENTER);
        msgLayer.setVisible(true);
        JToggleButton bt = webBrowser.getDefaultWebBrowserDecorator()
                .getMessageButton();
        // Sizes and places the layer under the message button before the fade starts, so the first
        // frame is already in place.
        this.validateMsgLayer(bt);
        msgLayer.invalidate();
        this.revalidate();
        this.repaint();
        // Stopping a running fade lets the new message fade in from transparent.
        if (anim.isRunning()) {
            anim.stop();
        }
        status = ComponentStatus.Status.Adding;
        anim.start();
    }
    
    protected void removeWebBrowser(){
        content.remove(webBrowser);
        content.revalidate();
        content.repaint();
    }

    /**
     * 获取新的隐藏浏览器，用于进行登录等非交互操作。
     */
    public NWebBrowser getNewHiddenBrowser(){
        NWebBrowser jwb = new NWebBrowser();
        // One layer below the lowest in use, so it sits under everything; with zero bounds it
        // never shows on screen.
        content.setLayer(jwb, content.lowestLayer()-1);
        content.add(jwb);
        jwb.setBounds(0, 0, 0, 0);
        return jwb;
    }
    
    public void removeHiddenBrowser(NWebBrowser hiddenBrowser){
        content.remove(hiddenBrowser);
    }

    protected void checkOrInitWebBrowser() {
        System.out.println("checkOrInitWebBrowser(" + this.getTabText() + ") is browser null:" + (webBrowser == null) + "  ");
        // A disposed native peer cannot be reused, so both cases build a new browser and add it
        // again.
        if ((webBrowser == null) || webBrowser.isNativePeerDisposed()) {
            Application app = this.getAppInfo();
            try{
                // Picks the engine from the Application's browser type; if creation throws, the
                // default engine is used instead.
                if (app.getBrowserType() == BrowserType.WEBKIT) {
                    webBrowser = new NWebBrowser(JWebBrowser.useWebkitRuntime());
                } else if (app.getBrowserType() == BrowserType.FIREFOX) {
                    webBrowser = new NWebBrowser(JWebBrowser.useXULRunnerRuntime());
                } else {
                    webBrowser = new NWebBrowser();
                }
            }catch (Exception ex){
                ex.printStackTrace();
                webBrowser = new NWebBrowser();
            }
           
            webBrowser.addWebBrowserListener(new AbstractBrowserListener());
            
            
            content.setLayer(webBrowser, 0);
            content.add(webBrowser, BrowserAppTabLayout.BROWSER_LAYER);
            final JToggleButton bt = webBrowser.getDefaultWebBrowserDecorator()
                    .getMessageButton();
            // Keeps the message layer aligned with the button whenever the decorator moves or
            // resizes it.
            bt.addComponentListener(new ComponentAdapter() {

                @Override
                public void componentResized(ComponentEvent e) {
                    validateMsgLayer(bt);
                }

                @Override
                public void componentMoved(ComponentEvent e) {
                    validateMsgLayer(bt);
                }
            });
            
            
            // Lets this tab receive the home and setting button actions from the decorator.
            webBrowser.getDefaultWebBrowserDecorator().addDecoratorListener(this);
        }
        // Runs on every call, so a changed site home name reaches the button even when the browser
        // is reused.
        webBrowser.getDefaultWebBrowserDecorator().setHomeButtonVisible(true);
        webBrowser.getDefaultWebBrowserDecorator().setHomeButtonText(getSiteHomeName());
        this.validate();
    }

    private void validateMsgLayer(JToggleButton bt) {
        // Does nothing unless a visible message is set.
        if (msgContent != null && msgContent.isVisible()) {
            Insets insets = msgLayer.getInsets();
            // Width is the content's preferred width plus the left and right insets, and height is
            // built the same way. For example, insets of 5 on each side and a content width of 200
            // in an 800 px panel give w = 210 and x = 800 - 15 - 210 = 575, at y = 10.
            int w = insets.left + insets.right + msgContent.getPreferredSize().width;
            msgLayer.setBounds(this.getWidth() - MSG_LAYER_RIGHT_INSETS
                    - w, 10, w,
                    insets.top + insets.bottom + msgContent.getPreferredSize().height);
            // Bottom centre of the message button in the layer's coordinates; the border draws its
            // arrow at that x minus 9.
            Point pt = SwingUtilities.convertPoint(bt, bt.getWidth() / 2, bt.getHeight(), msgLayer);
            msgBorder.setArrowPosition(pt.x - 9);
            msgLayer.validate();
            msgLayer.repaint();

        }
    }

    public void goHome() {
        this.checkOrInitWebBrowser();
        String url = this.preParseURLWhenHomeBtnClick(this.siteHomeURL);
        if (webBrowser != null) {
            webBrowser.navigate(url);
        }
    }

    public String getSiteHomeURL() {
        return siteHomeURL;
    }

    /**
     * Invoked by the decorator's home button; webb is not used, and this tab's own browser
     * navigates to the rewritten home URL.
     */
    public void onHomeButtonAction(JWebBrowser webb) {
        this.checkOrInitWebBrowser();
        webBrowser.navigate(this.preParseURLWhenHomeBtnClick(getSiteHomeURL()));
    }

    public void onSettingButtonAction(JWebBrowser webb) {
    }

    public void setSiteHomeURL(String siteHomeURL) {
        this.siteHomeURL = siteHomeURL;
    }

    public String getSiteHomeName() {
        return siteHomeName;
    }

    public void setSiteHomeName(String siteHomeName) {
        this.siteHomeName = siteHomeName;
    }

    /**
     * Only a null field triggers creation here; a browser whose peer is disposed is returned as
     * is.
     */
    public NWebBrowser getBrowser() {
        if (webBrowser == null) {
            this.checkOrInitWebBrowser();
        }
        return webBrowser;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////

    protected class AbstractBrowserListener implements WebBrowserListener {

        @Override
        public void commandReceived(WebBrowserCommandEvent wbce) {
        }

        @Override
        public void loadingProgressChanged(WebBrowserEvent event) {
        }

        @Override
        public void titleChanged(WebBrowserEvent event) {
        }

        @Override
        public void statusChanged(WebBrowserEvent event) {
        }

        public void commandReceived(WebBrowserEvent event, String commandName,
                Object[] args) {
        }

        @Override
        public void windowWillOpen(WebBrowserWindowWillOpenEvent event) {
        }

        @Override
        public void windowOpening(WebBrowserWindowOpeningEvent event) {
        }

        @Override
        public void windowClosing(WebBrowserEvent event) {
            // Unhooks this tab from the old decorator first, since its browser is about to be
            // disposed.
            AbstractBrowserTab.this.webBrowser.getDefaultWebBrowserDecorator().removeDecoratorListener(AbstractBrowserTab.this);

            AbstractBrowserTab.this.onBrowserCloseSelf(event);
        }

        @Override
        public void locationChanging(WebBrowserNavigationEvent event) {
        }

        @Override
        public void locationChanged(WebBrowserNavigationEvent event) {
        }

        @Override
        public void locationChangeCanceled(WebBrowserNavigationEvent event) {
        }
    }
}
