/*
 * Drives a browser tab through an application's scripted login. On first show it uses the per-user
 * config helper and the stored credentials to pick one path: ask for setup, ask for a username and
 * password, navigate to the home URL to log in, or just go home. One browser listener watches each
 * finished page load; on a page matching the app's login-URL pattern while a login is pending, it
 * shows a captcha panel or runs the app's login script filled with escaped credentials. A
 * background thread then evaluates the app's Groovy result script every two seconds on the Swing
 * thread, and its verdict, or a 20-second limit, picks the message panel to show. The flags
 * canLogin, openingCaptchaWin and logining are shared by the listener, the poller and the panel
 * buttons, and each outcome is also reported to the registered AutoLoginListener objects.
 */
package com.mitavio.niis.client.ui.tabs;

import chrriis.dj.nativeswing.swtimpl.components.JWebBrowser;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserAdapter;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserEvent;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserListener;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserNavigationEvent;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserWindowOpeningEvent;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserWindowWillOpenEvent;

import com.mitavio.niis.client.NIISClientContext;
import com.mitavio.niis.client.agent.AddOrUpdateAutoLoginInfoAgent;
import com.mitavio.niis.client.agent.AddOrUpdateAutoLoginInfoAgentListener;
import com.mitavio.niis.client.summary.StatDataHelper;
import com.mitavio.niis.client.ui.autologin.CaptchaErrorPanel;
import com.mitavio.niis.client.ui.autologin.CaptchaPanel;
import com.mitavio.niis.client.ui.autologin.ConfigPanel;
import com.mitavio.niis.client.ui.autologin.LoginFailPanel;
import com.mitavio.niis.client.ui.autologin.LoginSuccessPanel;
import com.mitavio.niis.client.ui.autologin.LoginTimeoutPanel;
import com.mitavio.niis.client.ui.autologin.LoginUPPanel;
import com.mitavio.niis.client.ui.autologin.LoginWrongUPPanel;
import com.mitavio.niis.client.utils.AutoLoginConfigHelper;
import com.mitavio.niis.model.app.Application;
import com.mitavio.niis.model.app.ApplicationOtherAttr;
import com.mitavio.niis.model.app.AutoLoginUserInfo;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.browser.NWebBrowser;
import com.mitavio.ui.browser.NWebBrowserDecorator;
import com.mitavio.usm.model.USMSUser;
import com.mitavio.util.StringUtil;

import groovy.lang.GroovyShell;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public abstract class AutoLoginBrowserPanel extends AbstractBrowserTab {

    /**
     * Saves the credentials entered in the config, username/password and wrong-credential panels;
     * its success callback stores the returned info and starts the login navigation.
     */
    private AddOrUpdateAutoLoginInfoAgent addOrUpdateAndGotoLoginAgent = new AddOrUpdateAutoLoginInfoAgent();
    /**
     * True from navigateLoginURL until the login script runs, a verdict arrives or the user
     * cancels a panel; the load-complete handler acts only while it is set.
     */
    private boolean canLogin = false;
    /**
     * Cleared only by navigateLoginURL, so a new captcha panel for the login page needs a new
     * login navigation.
     */
    private boolean openingCaptchaWin = false;
    private JWebBrowser newBrowser = null;
    /**
     * Credentials for this app, taken from the shared list by initLoginInfo or created by a
     * panel's confirm handler; stays null while the list has no entry for the app and no panel has
     * been confirmed.
     */
    private AutoLoginUserInfo loginInfo = null;
    private AutoLoginConfigHelper configHelper = null;
    private boolean ndShowed = false;
    private USMSUser curUser = null;
    private boolean cancelAutoLogin = false;
    /**
     * Polling limit in seconds: each round adds 2, so with no verdict the timeout is declared
     * after the 10th round, about 20 seconds after polling starts.
     */
    private final int TIME_OUT = 20;
    /**
     * Seconds counted by the running polling thread; reset to 0 when a new
     * CheckLoginResultRunnable starts.
     */
    private int timeout = 0;
    private boolean debug = true;
    private boolean retrying = false;
    /**
     * True from the moment the login script is sent until a verdict or the timeout; windowWillOpen
     * reads it to decide whether the during-login rule applies.
     */
    private boolean logining = false;
    /**
     * Keys looked up in the app's extra attributes by windowWillOpen; the first acts only when its
     * value is exactly "true", the second holds a regular expression, the third a location to
     * navigate to.
     */
    private static final String ATTR_REFUSE_NEW_WIN_WHEN_LOGIN = "al_refuse_new_win_during_login";//登录时禁止新建窗口
    private static final String ATTR_REFUSE_NEW_WIN_ON_SOURCE_LOCATION_REG = "refuse_new_win_on_source_location_reg";//源地址正则表达式
    private static final String ATTR_REFUSE_NEW_WIN_ON_SOURCE_LOCATION_REDIRECT_TO_LOCATION = "refuse_new_win_on_source_location_redirect_to_location";//禁止新窗口时跳转到指定的地址
    /**
     * One shell reused for every result check; its location and htmlContent properties are
     * overwritten before each evaluation.
     */
    private GroovyShell gs = new GroovyShell();
    /**
     * Replaced by a fresh instance in gotoCaptcha, reLogin and onHomeButtonAction, each time
     * followed by initCaptchaP, so its buttons carry only the listeners from that one call.
     */
    private CaptchaPanel captchaP = new CaptchaPanel();
    private LoginSuccessPanel loginSuccessP = new LoginSuccessPanel();
    private LoginWrongUPPanel wrongUPP = new LoginWrongUPPanel();
    private CaptchaErrorPanel captchaErrorPanel = new CaptchaErrorPanel();
    private LoginTimeoutPanel timeoutPanel = new LoginTimeoutPanel();
    private ConfigPanel configPanel = new ConfigPanel();
    private LoginFailPanel loginFailPanel = new LoginFailPanel();
    private LoginUPPanel loginUPP = new LoginUPPanel();
    /**
     * A second config panel used only by the settings dialog, apart from configPanel, whose
     * confirm button starts a login.
     */
    private ConfigPanel configPanelWithoutLogin = new ConfigPanel();
    /**
     * Last captcha code confirmed in either captcha panel; executeLoginJS puts it in place of the
     * captcha placeholder.
     */
    private String captchaStr = "";
    private String captchaPicUrl = null;
    private StatDataHelper statDatahelper = null;
    private boolean stating = false;
    /**
     * Polling thread for the current attempt; both start points create a new one only when this is
     * null or finished, so they never run two polls at once.
     */
    private Thread checkResultThread = null;
    /**
     * Set true on a success verdict; nothing here clears it except setLoginSucceed.
     */
    private boolean loginSucceed = false;
    /**
     * Copy-on-write, so the fire methods loop over a snapshot and a listener added or removed
     * during a callback does not disturb the loop.
     */
    private List<AutoLoginListener> autoLoginListeners = new CopyOnWriteArrayList<AutoLoginListener>();

    /**
     * Null listeners are ignored; the same listener added twice is called twice.
     */
    public void addAutoLoginListener(AutoLoginListener all) {
        if (all != null) {
            autoLoginListeners.add(all);
        }
    }

    public void removeAllAutoLoginListeners() {
        autoLoginListeners.clear();
    }

    /**
     * Reads the current user from the client context, so that entry must be set before a panel is
     * built, and looks up the config helper by the user's login name. The agent listener is
     * registered and each panel's buttons are wired once here, before any panel can start the
     * agent.
     */
    public AutoLoginBrowserPanel() {
        curUser = (USMSUser)NIISClientContext.getContext().get(NIISClientContext.CURRENT_USER);
        configHelper = AutoLoginConfigHelper.getInstance(curUser.getLoginName());
        addOrUpdateAndGotoLoginAgent.addListener(addOrUpdateInfoAndGotoLoginAgentLis);

        initCaptchaP();
        initSuccessPanel();
        initWrongUPPanel();
        initConfigPanel();
        initCaptchaErrorP();
        initTimeoutPanel();
        initUPPanel();
    }
    /**
     * Guards onShow so its setup runs once per panel; setNaved(false) lets the next onShow run it
     * again.
     */
    private boolean naved = false;

    /**
     * Replaces a browser page that closed itself: the old component is removed and its native peer
     * disposed, then the field is cleared before checkOrInitWebBrowser runs, and initBrowser
     * rewires the listener, message button and decoration on the replacement before it goes home.
     */
    private void onBrowserCloseSelf(WebBrowserEvent wbe) {
        System.out.println("closing: " + wbe);
        remove(webBrowser);
        removeWebBrowser();
        webBrowser.disposeNativePeer();
        webBrowser = null;
        checkOrInitWebBrowser();
        initBrowser();
        revalidate();
        repaint();
        goHome();
    }

    /**
     * Runs its setup on the first show only. Apps whose auth type is not auto-login get a hidden
     * message button and the home page. Otherwise the first matching rule wins: config needed
     * shows configPanel; auto-login on with a non-empty username and password navigates to the
     * login URL; auto-login on without both shows the credential panel; auto-login off goes home.
     * For example, auto-login on with a stored username but an empty password leads to the
     * credential panel.
     */
    @Override
    public synchronized void onShow() {
        if (!naved) {
            naved = true;
            checkOrInitWebBrowser();
            initBrowser();
            if (!Application.AUTH_TYPE_AUTO_LOGIN.equals(getAppInfo().getAuthType())) {
                this.webBrowser.getDefaultWebBrowserDecorator().getMessageButton().setVisible(false);
                goHome();
                return;
            }

            initLoginInfo();
            if (configHelper.needConfig(getAppInfo().getId())) {
                gotoConfig();
            } else if (configHelper.isUseAutoLogin(getAppInfo().getId())) {
                if (loginInfo != null && !StringUtil.isEmpty(loginInfo.getUsername()) && !StringUtil.isEmpty(loginInfo.getPwd())) {
                    navigateLoginURL();
                } else {
                    gotoUserInfo();
                }
            } else {
                goHome();
            }
        }
    }

    /**
     * Prints only while debug is true.
     */
    private void debugsout(Object msg) {
        if (debug) {
            System.out.println(msg);
        }
    }

    /**
     * Queues the display on the Swing thread, so it may run after the caller has returned;
     * nowContentComponent is set there, and waitAndHideMsgPane compares against it to decide
     * whether to hide.
     */
    private void showMsgPanel(final JPanel p) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                NWebBrowserDecorator deco = webBrowser.getDefaultWebBrowserDecorator();
                deco.getMessageButton().setVisible(true);
                nowContentComponent = p;
                System.out.println(p.getClass().getName());
                showMessagePanel(p);
                AutoLoginBrowserPanel.this.revalidate();
                AutoLoginBrowserPanel.this.repaint();
            }
        });
    }
    /**
     * The panel most recently passed to showMsgPanel; hiding a panel does not clear it.
     */
    private JComponent nowContentComponent = null;

    /**
     * After a moment, hides the panel only if it is still the one on display. A panel shown later
     * is left alone. The wait stays below the result check's 2 seconds, so a verdict that shows
     * this panel again is not hidden. The hide is queued on the Swing thread.
     */
    private void waitAndHideMsgPane(final JComponent p) {
        new Thread(new Runnable() {

            public void run() {
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException ex) {
                    // An interrupted wait ends early and still queues the hide check.
                    ex.printStackTrace();
                }
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        if (nowContentComponent == p) {
                            hideMsgPanel();
                        }
                    }
                });
            }
        }).start();
    }

    private void hideMsgPanel() {
        this.hideMessagePanel();
    }

    /**
     * Removes every listener the browser reports and then adds the auto-login adapter, so after
     * any number of calls the adapter is attached once.
     */
    private synchronized void registerAutoLoginLis() {
        for (WebBrowserListener l : webBrowser.getWebBrowserListeners()) {
            webBrowser.removeWebBrowserListener(l);
        }
        webBrowser.addWebBrowserListener(autoLoginWebBrowserAdapter);
    }

    /**
     * Takes the first entry in the context's login-info list whose app id equals this app's id;
     * with no match, loginInfo keeps its previous value. The list must already be in the client
     * context.
     */
    private void initLoginInfo() {
        List<AutoLoginUserInfo> loginInfos = (List<AutoLoginUserInfo>)NIISClientContext.getContext().get(NIISClientContext.CUR_USER_LOGIN_INFOS);
        for (AutoLoginUserInfo info : loginInfos) {
            if (getAppInfo().getId().equals(info.getAppId())) {
                //找到了对应自动登录用户名
                loginInfo = info;
                break;
            }
        }
    }

    /**
     * Arms a login attempt: canLogin is set and openingCaptchaWin cleared before the navigation,
     * so the load-complete handler sees a pending login once the page lands on the login URL. The
     * settings button stays disabled until a verdict or a cancel enables it again.
     */
    public void navigateLoginURL() {
        webBrowser.getDefaultWebBrowserDecorator().getSettingButton().setEnabled(false);
        webBrowser.getDefaultWebBrowserDecorator().getMessageButton().setSelected(true);
        webBrowser.getDefaultWebBrowserDecorator().getMessageButton().setText("自动登录进行中..");
        debugsout("gotoLogin, isEventDispatchThread" + SwingUtilities.isEventDispatchThread());
        canLogin = true;
        openingCaptchaWin = false;
        // The login always starts from the home URL; the load handler recognises the login page by
        // the app's pattern, wherever the home URL ends up.
        webBrowser.navigate(getAppInfo().getHomeURL());
        debugsout("gotoLogin finish");
        fireOnLoginStarted();
    }

    /**
     * Builds a fresh captcha panel with its own bar-less browser, which shows the image address
     * that the app's captcha script returns when run in the main browser on the current login
     * page.
     */
    private void gotoCaptcha() {
        webBrowser.getDefaultWebBrowserDecorator().getSettingButton().setEnabled(false);
        webBrowser.getDefaultWebBrowserDecorator().getMessageButton().setSelected(true);
        webBrowser.getDefaultWebBrowserDecorator().getMessageButton().setText("自动登录进行中..");
        captchaP = new CaptchaPanel();
        initCaptchaP();
        NWebBrowser nwb = new NWebBrowser();
        nwb.setBarsVisible(false);
        captchaP.setCaptchaP(nwb);
        nwb.navigate(getCaptchaPicUrl());
        captchaP.getConfirmBtn().setEnabled(true);
        captchaP.getCancelBtn().setEnabled(true);
        fireOnNeedUserInteractive();
        showMsgPanel(captchaP);
    }

    /**
     * Runs the login script at once; used when no captcha is needed and after a captcha is
     * confirmed.
     */
    private void gotoLoginWait() {
        webBrowser.getDefaultWebBrowserDecorator().getSettingButton().setEnabled(false);
        webBrowser.getDefaultWebBrowserDecorator().getMessageButton().setSelected(true);
        executeLoginJS();
    }

    /**
     * Prefills the config panel with the stored username and password, each only when non-null,
     * then shows it; its confirm handler saves the settings and starts the login.
     */
    private void gotoConfig() {
        webBrowser.getDefaultWebBrowserDecorator().getSettingButton().setEnabled(false);
        webBrowser.getDefaultWebBrowserDecorator().getMessageButton().setSelected(true);
        webBrowser.getDefaultWebBrowserDecorator().getMessageButton().setText("获取配置信息中...");
        //自动登录配置页面...
        if (loginInfo != null && loginInfo.getUsername() != null) {
            configPanel.setUsername(loginInfo.getUsername());
        }
        if (loginInfo != null && loginInfo.getPwd() != null) {
            configPanel.setPwd(loginInfo.getPwd());
        }
        configPanel.getConfirmBtn().setEnabled(true);
        configPanel.getCancelBtn().setEnabled(true);
        fireOnNeedUserInteractive();
        showMsgPanel(configPanel);
    }

    /**
     * Shown when auto-login is on but the username or password is empty; the panel is prefilled
     * with the non-null values, and its confirm saves them through the agent.
     */
    private void gotoUserInfo() {
        //未提供有效的自动登录信息....
        webBrowser.getDefaultWebBrowserDecorator().getSettingButton().setEnabled(false);
        webBrowser.getDefaultWebBrowserDecorator().getMessageButton().setSelected(true);
        webBrowser.getDefaultWebBrowserDecorator().getMessageButton().setText("自动登录进行中..");

        if (loginInfo != null && loginInfo.getUsername() != null) {
            loginUPP.setUsername(loginInfo.getUsername());
        }
        if (loginInfo != null && loginInfo.getPwd() != null) {
            loginUPP.setPwd(loginInfo.getPwd());
        }
        loginUPP.getConfirmBtn().setEnabled(true);
        loginUPP.getCancelBtn().setEnabled(true);
        fireOnNeedUserInteractive();
        showMsgPanel(loginUPP);
    }

    /**
     * Shows the success panel, enables settings again, returns the message button to its idle
     * state and label, tells listeners, then schedules the panel to hide.
     */
    private void gotoLoginSuccess() {
        showMsgPanel(loginSuccessP);
        webBrowser.getDefaultWebBrowserDecorator().getSettingButton().setEnabled(true);
        webBrowser.getDefaultWebBrowserDecorator().getMessageButton().setSelected(false);
        webBrowser.getDefaultWebBrowserDecorator().getMessageButton().setText("重新自动登录");
        loginSucceed = true;
        fireOnLoginSucced();
        waitAndHideMsgPane(loginSuccessP);
    }

    /**
     * Called for the WRONGUAP verdict; prefilled like the credential panel so the user can correct
     * the stored values, and its confirm saves them and starts over.
     */
    private void gotoLoginFailWrongUAP() {
        webBrowser.getDefaultWebBrowserDecorator().getSettingButton().setEnabled(false);
        webBrowser.getDefaultWebBrowserDecorator().getMessageButton().setSelected(true);
        webBrowser.getDefaultWebBrowserDecorator().getMessageButton().setText("自动登录进行中..");
        if (loginInfo != null && loginInfo.getUsername() != null) {
            wrongUPP.setUsername(loginInfo.getUsername());
        }
        if (loginInfo != null && loginInfo.getPwd() != null) {
            wrongUPP.setPwd(loginInfo.getPwd());
        }
        wrongUPP.getConfirmBtn().setEnabled(true);
        wrongUPP.getCancelBtn().setEnabled(true);
        fireOnNeedUserInteractive();
        showMsgPanel(wrongUPP);
    }

    /**
     * Tells listeners of the failure before queuing the failure panel; the settings button stays
     * disabled here.
     */
    private void gotoLoginFail() {
        webBrowser.getDefaultWebBrowserDecorator().getSettingButton().setEnabled(false);
        webBrowser.getDefaultWebBrowserDecorator().getMessageButton().setSelected(true);
        webBrowser.getDefaultWebBrowserDecorator().getMessageButton().setText("自动登录进行中..");
        fireOnLoginFailed();
        showMsgPanel(loginFailPanel);
    }

    private void gotoWrongCaptcha() {
        webBrowser.getDefaultWebBrowserDecorator().getMessageButton().setSelected(true);
        webBrowser.getDefaultWebBrowserDecorator().getMessageButton().setText("自动登录进行中..");
        captchaErrorPanel.getConfirmBtn().setEnabled(true);

        captchaErrorPanel.getCancelBtn().setEnabled(true);
        // A new panel for each wrong captcha, with buttons wired by initCaptchaErrorP; since
        // addActionListener adds rather than replaces, wiring one reused panel again would make
        // each click run its handler more than once.
        captchaErrorPanel = new CaptchaErrorPanel();
        initCaptchaErrorP();
        NWebBrowser nwb = new NWebBrowser();
        nwb.setBarsVisible(false);
        captchaErrorPanel.setCaptchaP(nwb);
        nwb.navigate(getCaptchaPicUrl());
        fireOnNeedUserInteractive();
        showMsgPanel(captchaErrorPanel);
    }

    /**
     * Called from the polling thread, so listeners get onAutoLoginTimeout on that thread; the
     * panel itself is shown on the Swing thread through showMsgPanel.
     */
    private void gotoLoginTimeout() {
        webBrowser.getDefaultWebBrowserDecorator().getSettingButton().setEnabled(false);
        webBrowser.getDefaultWebBrowserDecorator().getMessageButton().setSelected(true);
        webBrowser.getDefaultWebBrowserDecorator().getMessageButton().setText("自动登录进行中.....");
        fireOnLoginTimeout();
        showMsgPanel(timeoutPanel);
    }

    /**
     * Adds the click handler to the current browser's message button. The handler reads the
     * selection state at click time: if it reads unselected, it selects the button again and does
     * nothing more; if it reads selected, it keeps it selected and calls reLogin. The goto methods
     * keep the button selected while a login runs and unselected when idle.
     */
    private void initMessageBtnLis() {
        this.webBrowser.getDefaultWebBrowserDecorator().getMessageButton().addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                if (!AutoLoginBrowserPanel.this.webBrowser.getDefaultWebBrowserDecorator().getMessageButton().isSelected()) {
                    AutoLoginBrowserPanel.this.webBrowser.getDefaultWebBrowserDecorator().getMessageButton().setSelected(true);
                } else {
                    AutoLoginBrowserPanel.this.webBrowser.getDefaultWebBrowserDecorator().getMessageButton().setSelected(true);
                    reLogin();
                }
            }
        });
    }

    /**
     * Same decision as onShow, but on every call: a missing or disposed browser is rebuilt first,
     * and a fresh captcha panel is made so the new attempt does not inherit the old one's
     * listeners or state. Unlike onShow it does not reload loginInfo from the context, so it uses
     * whatever a panel or the agent last stored.
     */
    public void reLogin() {
        if (webBrowser == null || webBrowser.isNativePeerDisposed()) {
            checkOrInitWebBrowser();
            initBrowser();
        }
        captchaP = new CaptchaPanel();
        initCaptchaP();
        //进行自动登录...
        if (configHelper.needConfig(getAppInfo().getId())) {
            gotoConfig();
        } else if (configHelper.isUseAutoLogin(getAppInfo().getId())) {
            //配置成功 执行登录
            if (loginInfo != null && !StringUtil.isEmpty(loginInfo.getUsername()) && !StringUtil.isEmpty(loginInfo.getPwd())) {
                navigateLoginURL();
            } else {
                gotoUserInfo();
            }
        } else {
            goHome();
        }
    }

    /**
     * Sets the message button's text position, margins, idle label and an icon loaded from a
     * classpath resource, which must be present for the icon to be built.
     */
    private void initDeco() {
        this.webBrowser.getDefaultWebBrowserDecorator().getMessageButton().setHorizontalTextPosition(SwingConstants.TRAILING);
        this.webBrowser.getDefaultWebBrowserDecorator().getMessageButton().setMargin(new Insets(2, 2, 2, 2));
        this.webBrowser.getDefaultWebBrowserDecorator().getMessageButton().setIcon(new ImageIcon(this.getClass().getResource("/com/mitavio/niis/client/ui/res/autologin.png")));
        this.webBrowser.getDefaultWebBrowserDecorator().getMessageButton().setText("重新自动登录");
    }

    /**
     * Prepares a newly made browser: attaches the adapter and the message-button handler, then
     * decorates it. Apps without auto-login auth get a hidden settings button; otherwise the
     * message button shows only when auto-login is on, and the settings dialog's panel is set up
     * for this app and user.
     */
    private void initBrowser() {
        registerAutoLoginLis();
        initMessageBtnLis();
        initDeco();
        if (!Application.AUTH_TYPE_AUTO_LOGIN.equals(getAppInfo().getAuthType())) {
            this.webBrowser.getDefaultWebBrowserDecorator().getSettingButton().setVisible(false);
        } else {
            if (configHelper.isUseAutoLogin(getAppInfo().getId())) {
                this.webBrowser.getDefaultWebBrowserDecorator().getMessageButton().setVisible(true);
            } else {
                this.webBrowser.getDefaultWebBrowserDecorator().getMessageButton().setVisible(false);
            }
            this.webBrowser.getDefaultWebBrowserDecorator().getSettingButton().setEnabled(true);
            this.webBrowser.getDefaultWebBrowserDecorator().getSettingButton().setText("自动登录设置");
            configPanelWithoutLogin.setForegroundBlack();
            configPanelWithoutLogin.setPanelOpaque(true);
            configPanelWithoutLogin.registerUpdateInfo(configHelper, getAppInfo(), curUser.getId());
        }
    }

    /**
     * Polls for the login outcome. Each round sleeps 2 seconds, adds 2 to timeout and, blocking
     * until done, evaluates the app's result script on the Swing thread against the current
     * location and HTML. A null result means no verdict yet. SUCCESS, WRONGUAP, FAIL, WRONGCAPTCHA
     * or a result starting with SUCCESS_REDIRECT ends the loop after that round; any other
     * non-null string clears canLogin and logining, and polling goes on until a later verdict or
     * the limit.
     */
    private class CheckLoginResultRunnable implements Runnable {

        /**
         * Set on the Swing thread by a verdict and read here at the top of each loop, so polling
         * stops before the next sleep.
         */
        boolean stopCheckResult = false;

        public void run() {
            timeout = 0;
            System.out.println("CheckLoginResultRunnable Started==========================");
            while (true) {
                if (stopCheckResult) {
                    System.out.println("CheckLoginResultRunnable Stoped******************************");
                    break;
                }
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                timeout += 2;
                try {

                    SwingUtilities.invokeAndWait(new Runnable() {

                        public void run() {
                            gs.setProperty("location", webBrowser.getResourceLocation());
                            gs.setProperty("htmlContent", webBrowser.getHTMLContent());
                            // The script sees the page through the shell's location and
                            // htmlContent variables and must return a String or null; any other
                            // type fails the cast, and that failure reaches the catch below.
                            String ret = (String) gs.evaluate(getAppInfo().getLoginResultJS());
                            debugsout("check thread timeout:" + timeout);
                            debugsout("check location:" + webBrowser.getResourceLocation());
                            debugsout("check ret:" + ret);
                            if (ret != null) {
                                // Any non-null result ends the pending state, so later finished
                                // loads no longer start a polling thread through the load handler.
                                canLogin = false;
                                if ("SUCCESS".equals(ret)) {
                                    gotoLoginSuccess();
                                    stopCheckResult = true;
                                } else if ("WRONGUAP".equals(ret)) {
                                    gotoLoginFailWrongUAP();
                                    stopCheckResult = true;
                                } else if ("FAIL".equals(ret)) {
                                    gotoLoginFail();
                                    stopCheckResult = true;
                                } else if (ret.indexOf("SUCCESS_REDIRECT") == 0) {
                                    gotoLoginSuccess();
                                    String url = ret.substring("SUCCESS_REDIRECT://".length());
                                    webBrowser.navigate(url);
                                    stopCheckResult = true;
                                } else if ("WRONGCAPTCHA".equals(ret)) {
                                    gotoWrongCaptcha();
                                    stopCheckResult = true;
                                }
                                logining = false;
                            }
                        }
                    });

                } catch (Exception ex) {
                    // Script errors and failures on the Swing thread arrive here wrapped by
                    // invokeAndWait; they are printed, and the loop keeps polling.
                    ex.printStackTrace();
                }
                // This runs on the polling thread, not the Swing thread. A verdict on the last
                // check stands.
                if (timeout >= TIME_OUT && !stopCheckResult) {
                    logining = false;
                    stopCheckResult = true;
                    gotoLoginTimeout();
                }
            }
        }
    }

    /**
     * Fills the app's login script and sends it to the page. canLogin is cleared first, so a later
     * finished load on the login page cannot run the script again. Every occurrence of each
     * placeholder is replaced with an escaped value; since the escape turns $ into a unicode
     * escape, a username such as ${PASSWORD} cannot be expanded by the next replace. Needs
     * loginInfo with a non-null username and password; a null script sends nothing and starts no
     * polling.
     */
    private void executeLoginJS() {
        canLogin = false;
        String loginJS = getAppInfo().getAutoLoginJS();
        if (loginJS != null) {
            loginJS = loginJS.replace("${USERNAME}", escapeJSString(loginInfo.getUsername()));
            loginJS = loginJS.replace("${PASSWORD}", escapeJSString(loginInfo.getPwd()));
            loginJS = loginJS.replace("${CAPTCHA}", escapeJSString(captchaStr));
            // log the template only, the filled script carries the credentials
            debugsout("login js:" + getAppInfo().getAutoLoginJS());
            logining = true;
            webBrowser.executeJavascript(loginJS);
            // A thread already running keeps its own count, so the 20-second limit is then
            // measured from when that thread began.
            if (checkResultThread == null || !checkResultThread.isAlive()) {
                checkResultThread = new Thread(new CheckLoginResultRunnable());
                checkResultThread.start();
            }
        }

    }

    /**
     * Replaces control characters below 0x20, backslash, both quote marks, angle brackets, slash,
     * backtick, dollar and the two Unicode line and paragraph separators with a six-character
     * unicode escape of four lowercase hex digits; all others pass through. For example a tab
     * becomes backslash-u0009 and a single quote becomes backslash-u0027, so the value reads as
     * plain text inside a quoted string literal of either style. The argument must be non-null.
     */
    private static String escapeJSString(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < 0x20 || c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>'
                    || c == '/' || c == '`' || c == '$' || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Runs the app's captcha script in the main browser and expects a String back; the value is
     * also kept in captchaPicUrl.
     */
    private String getCaptchaPicUrl() {
        captchaPicUrl = (String) webBrowser.executeJavascriptWithResult(getAppInfo().getFetchCaptchaPicUrlJS());
        return captchaPicUrl;
    }
    /**
     * The only listener registerAutoLoginLis leaves on each browser: finished loads drive the
     * login, window requests go through the app's new-window rules, and a page closing itself
     * makes the tab rebuild its browser.
     */
    private WebBrowserAdapter autoLoginWebBrowserAdapter = new WebBrowserAdapter() {

        // Acts only when the location is known and loading has reached 100; earlier progress
        // events return with no effect.
        public void loadingProgressChanged(WebBrowserEvent event) {
            if (webBrowser != null && webBrowser.getResourceLocation() != null) {
                if (webBrowser.getLoadingProgress() >= 100) {
                    debugsout("load finish: " + webBrowser.getResourceLocation());
                    debugsout("login pattern match:" + AutoLoginBrowserPanel.this.webBrowser.getResourceLocation().matches(getAppInfo().getAutoLoginUrlPattern()) + "  autoLogin flag:" + canLogin + "  cancelAutoLogin flag:" + cancelAutoLogin);
                    // While a login is pending, a finished page other than the login page has its
                    // outcome polled at once, with no script run; the result script then decides
                    // whether that page counts as a success.
                    if (canLogin) {
                        if (!AutoLoginBrowserPanel.this.webBrowser.getResourceLocation().matches(getAppInfo().getAutoLoginUrlPattern())
                                && (checkResultThread == null || !checkResultThread.isAlive())) {
                            checkResultThread = new Thread(new CheckLoginResultRunnable());
                            checkResultThread.start();
                        }
                    }
                    // Reaching the login-URL pattern while auto-login is pending starts the login.
                    // With a captcha, the user is asked first, once per login however often the
                    // page reports a finished load; without one, the script runs at once.
                    if (AutoLoginBrowserPanel.this.webBrowser.getResourceLocation().matches(getAppInfo().getAutoLoginUrlPattern()) && canLogin && !cancelAutoLogin && !openingCaptchaWin) {
                        if (getAppInfo().isUseCaptcha()) {
                            debugsout(getAppInfo().getFetchCaptchaPicUrlJS());
                            debugsout("goto captcha" + SwingUtilities.isEventDispatchThread());
                            openingCaptchaWin = true;
                            gotoCaptcha();
                        } else {
                            gotoLoginWait();
                        }
                    }
                    return;
                }
            } else {
                return;
            }
        }

        public void titleChanged(WebBrowserEvent event) {
        }

        public void statusChanged(WebBrowserEvent event) {
        }

        public void commandReceived(WebBrowserEvent event, String command, Object[] parameters) {
        }

        // Two rules decide whether to consume the request. During a login, the during-login
        // attribute set to "true" consumes it. Failing that, a source location fully matching the
        // regex attribute consumes it, and the main browser may be sent to the redirect
        // attribute's location instead. With neither rule matching, the event passes untouched.
        @Override
        public void windowWillOpen(final WebBrowserWindowWillOpenEvent event) {
            //先判断是否登录过程中有打开新窗口的需求
            if (logining) {
                ApplicationOtherAttr attr = getAppInfo().getOtherAttrByKey(ATTR_REFUSE_NEW_WIN_WHEN_LOGIN);
                if (attr != null && "true".equals(attr.getValue())) {
                    debugsout(ATTR_REFUSE_NEW_WIN_WHEN_LOGIN);
                    event.consume();
                    return;
                }
            }
            //未找到上述属性时，判断当前位置是否符合需要不能打开新窗口的情况
            ApplicationOtherAttr reg = getAppInfo().getOtherAttrByKey(ATTR_REFUSE_NEW_WIN_ON_SOURCE_LOCATION_REG);
            if (reg != null) {
                //符合情况
                String sourceLocation = event.getWebBrowser().getResourceLocation();
                // matches needs the whole location to fit the expression, not just a part of it.
                if (sourceLocation != null && sourceLocation.matches(reg.getValue())) {
                    event.consume();
                    ApplicationOtherAttr redirectTo = getAppInfo().getOtherAttrByKey(ATTR_REFUSE_NEW_WIN_ON_SOURCE_LOCATION_REDIRECT_TO_LOCATION);
                    // Navigates the tab's own browser, not the one that asked for the window; an
                    // empty value leaves it where it is.
                    if (redirectTo != null && !redirectTo.getValue().isEmpty()) {
                        //执行跳转
                        webBrowser.navigate(redirectTo.getValue());
                    }
                    return;
                }
            }
        }

        @Override
        public void windowOpening(final WebBrowserWindowOpeningEvent event) {
        }

        // Detaches this panel from the old decorator before onBrowserCloseSelf builds a new
        // browser, so the closed one no longer reports decorator actions here.
        public void windowClosing(WebBrowserEvent event) {
            webBrowser.getDefaultWebBrowserDecorator().removeDecoratorListener(AutoLoginBrowserPanel.this);
            onBrowserCloseSelf(event);
        }

        public void locationChanging(WebBrowserNavigationEvent event) {
        }

        public void locationChanged(WebBrowserNavigationEvent event) {
        }

        public void locationChangeCanceled(WebBrowserNavigationEvent event) {
        }
    };
    /**
     * Reacts to the agent that saves credentials; only a success changes anything here.
     */
    private AddOrUpdateAutoLoginInfoAgentListener addOrUpdateInfoAndGotoLoginAgentLis = new AddOrUpdateAutoLoginInfoAgentListener() {

        public void onStart() {
            debugsout("start config");
        }

        public void onFailed(String msg, int code) {
        }

        // Runs once the agent has saved the credentials; the update and the login navigation are
        // moved onto the Swing thread while the caller waits. The info the agent returns replaces
        // loginInfo, so later attempts use it.
        public void onSuccess(final AutoLoginUserInfo info) {
            try {
                SwingUtilities.invokeAndWait(new Runnable() {

                    public void run() {
                        debugsout("config success");
                        loginInfo = info;
                        navigateLoginURL();
                    }
                });
            } catch (InterruptedException ex) {
                Logger.getLogger(AutoLoginBrowserPanel.class.getName()).log(Level.SEVERE, null, ex);
            } catch (InvocationTargetException ex) {
                Logger.getLogger(AutoLoginBrowserPanel.class.getName()).log(Level.SEVERE, null, ex);
            }

        }
    };

    /**
     * Wires the buttons of the current captchaP; call it only on a new panel, since each call adds
     * another listener. Confirm stores the code and runs the login script before hiding the panel;
     * cancel hides it and clears canLogin, so a later finished load on the login page does not
     * restart the login.
     */
    private void initCaptchaP() {
        captchaP.getConfirmBtn().addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                captchaStr = captchaP.getCaptchaCode();
                gotoLoginWait();
                hideMsgPanel();
                // Disabled so a second click cannot send the script again while this panel is
                // still on screen.
                captchaP.getConfirmBtn().setEnabled(false);
                webBrowser.getDefaultWebBrowserDecorator().getSettingButton().setEnabled(false);
                webBrowser.getDefaultWebBrowserDecorator().getMessageButton().setSelected(true);
                webBrowser.getDefaultWebBrowserDecorator().getMessageButton().setText("自动登录进行中..");
                waitAndHideMsgPane(captchaP);
            }
        });

        captchaP.getCancelBtn().addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                hideMsgPanel();
                webBrowser.getDefaultWebBrowserDecorator().getSettingButton().setEnabled(true);
                webBrowser.getDefaultWebBrowserDecorator().getMessageButton().setSelected(false);
                webBrowser.getDefaultWebBrowserDecorator().getMessageButton().setText("重新自动登录");
                canLogin = false;
            }
        });
    }

    /**
     * Closing the success panel returns the buttons to their idle state and clears canLogin.
     */
    private void initSuccessPanel() {
        loginSuccessP.getCloseBtn().addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                hideMsgPanel();
                webBrowser.getDefaultWebBrowserDecorator().getSettingButton().setEnabled(true);
                webBrowser.getDefaultWebBrowserDecorator().getMessageButton().setSelected(false);
                webBrowser.getDefaultWebBrowserDecorator().getMessageButton().setText("重新自动登录");
                canLogin = false;
            }
        });
    }

    /**
     * Confirm creates loginInfo for this user and app when none exists, stores the typed values
     * and hands them to the agent, whose success callback starts the login; the confirm button
     * stays disabled until gotoLoginFailWrongUAP enables it again.
     */
    private void initWrongUPPanel() {
        wrongUPP.getConfirmBtn().addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                if (loginInfo == null) {
                    loginInfo = new AutoLoginUserInfo();
                    loginInfo.setUserId(curUser.getId());
                    loginInfo.setAppId(getAppInfo().getId());
                }
                loginInfo.setUsername(wrongUPP.getUsername());
                loginInfo.setPwd(wrongUPP.getPwd());
                addOrUpdateAndGotoLoginAgent.start(loginInfo);

                wrongUPP.getConfirmBtn().setEnabled(false);
                webBrowser.getDefaultWebBrowserDecorator().getSettingButton().setEnabled(false);
                webBrowser.getDefaultWebBrowserDecorator().getMessageButton().setSelected(true);
                webBrowser.getDefaultWebBrowserDecorator().getMessageButton().setText("自动登录进行中..");
                waitAndHideMsgPane(wrongUPP);
            }
        });

        wrongUPP.getCancelBtn().addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                hideMsgPanel();
                webBrowser.getDefaultWebBrowserDecorator().getSettingButton().setEnabled(true);
                webBrowser.getDefaultWebBrowserDecorator().getMessageButton().setSelected(false);
                webBrowser.getDefaultWebBrowserDecorator().getMessageButton().setText("重新自动登录");
                canLogin = false;
            }
        });
    }

    /**
     * Confirm with auto-login enabled records the setting, saves the credentials through the agent
     * and leaves the agent's success to start the login. Confirm with it disabled goes home and
     * hides the message button, so no login is offered from there.
     */
    private void initConfigPanel() {
        configPanel.getConfirmBtn().addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                if (configPanel.isAutoLoginEnabled()) {
                    System.out.println("set app auto login :" + configPanel.isAutoLoginEnabled() + " id:" + getAppInfo().getId());
                    configHelper.setAutoLogin(getAppInfo().getId(), configPanel.isAutoLoginEnabled());
                    if (loginInfo == null) {
                        loginInfo = new AutoLoginUserInfo();
                        loginInfo.setUserId(curUser.getId());
                        loginInfo.setAppId(getAppInfo().getId());
                    }
                    loginInfo.setUsername(configPanel.getUsername());
                    loginInfo.setPwd(configPanel.getPwd());
                    addOrUpdateAndGotoLoginAgent.start(loginInfo);
                    configPanel.getConfirmBtn().setEnabled(false);
                    webBrowser.getDefaultWebBrowserDecorator().getSettingButton().setEnabled(false);
                    webBrowser.getDefaultWebBrowserDecorator().getMessageButton().setSelected(true);
                    webBrowser.getDefaultWebBrowserDecorator().getMessageButton().setText("自动登录进行中..");
                    waitAndHideMsgPane(configPanel);
                } else {
                    goHome();
                    hideMsgPanel();
                    webBrowser.getDefaultWebBrowserDecorator().getSettingButton().setEnabled(true);
                    webBrowser.getDefaultWebBrowserDecorator().getMessageButton().setVisible(false);
                    webBrowser.getDefaultWebBrowserDecorator().getMessageButton().setSelected(false);
                    webBrowser.getDefaultWebBrowserDecorator().getMessageButton().setText("重新自动登录");
                }
            }
        });

        configPanel.getCancelBtn().addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                hideMsgPanel();
                webBrowser.getDefaultWebBrowserDecorator().getSettingButton().setEnabled(true);
                webBrowser.getDefaultWebBrowserDecorator().getMessageButton().setSelected(false);
                webBrowser.getDefaultWebBrowserDecorator().getMessageButton().setText("重新自动登录");
                canLogin = false;
            }
        });
    }

    /**
     * Only closes the timeout panel and returns the buttons to idle; canLogin is not touched.
     */
    private void initTimeoutPanel() {
        timeoutPanel.getCloseBtn().addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                hideMsgPanel();
                webBrowser.getDefaultWebBrowserDecorator().getSettingButton().setEnabled(true);
                webBrowser.getDefaultWebBrowserDecorator().getMessageButton().setSelected(false);
                webBrowser.getDefaultWebBrowserDecorator().getMessageButton().setText("重新自动登录");
            }
        });
    }

    /**
     * Same save-then-login flow as the wrong-credential panel, fed from loginUPP.
     */
    private void initUPPanel() {
        loginUPP.getConfirmBtn().addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                if (loginInfo == null) {
                    loginInfo = new AutoLoginUserInfo();
                    loginInfo.setUserId(curUser.getId());
                    loginInfo.setAppId(getAppInfo().getId());
                }
                loginInfo.setUsername(loginUPP.getUsername());
                loginInfo.setPwd(loginUPP.getPwd());
                addOrUpdateAndGotoLoginAgent.start(loginInfo);
                loginUPP.getConfirmBtn().setEnabled(false);
                webBrowser.getDefaultWebBrowserDecorator().getSettingButton().setEnabled(false);
                webBrowser.getDefaultWebBrowserDecorator().getMessageButton().setSelected(true);
                webBrowser.getDefaultWebBrowserDecorator().getMessageButton().setText("自动登录进行中..");
                waitAndHideMsgPane(loginUPP);
            }
        });

        loginUPP.getCancelBtn().addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                hideMsgPanel();
                webBrowser.getDefaultWebBrowserDecorator().getSettingButton().setEnabled(true);
                webBrowser.getDefaultWebBrowserDecorator().getMessageButton().setSelected(false);
                webBrowser.getDefaultWebBrowserDecorator().getMessageButton().setText("重新自动登录");
                canLogin = false;
            }
        });
    }

    /**
     * Rebuilds a missing or disposed browser and replaces the captcha panel, then goes home
     * without arming a login; canLogin is left as it was.
     */
    @Override
    public void onHomeButtonAction(JWebBrowser webb) {
        if (webBrowser == null || webBrowser.isNativePeerDisposed()) {
            checkOrInitWebBrowser();
            initBrowser();
        }
        captchaP = new CaptchaPanel();
        initCaptchaP();
        goHome();
    }

    /**
     * Same handlers as initCaptchaP; they read the captchaErrorPanel field at click time, so they
     * act on whichever panel the field holds then, and gotoWrongCaptcha calls this for each new
     * panel.
     */
    private void initCaptchaErrorP() {
        captchaErrorPanel.getConfirmBtn().addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                captchaStr = captchaErrorPanel.getCaptchaCode();
                gotoLoginWait();
                hideMsgPanel();
                captchaErrorPanel.getConfirmBtn().setEnabled(false);
                webBrowser.getDefaultWebBrowserDecorator().getSettingButton().setEnabled(false);
                webBrowser.getDefaultWebBrowserDecorator().getMessageButton().setSelected(true);
                webBrowser.getDefaultWebBrowserDecorator().getMessageButton().setText("自动登录进行中..");
                waitAndHideMsgPane(captchaErrorPanel);
            }
        });

        captchaErrorPanel.getCancelBtn().addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                hideMsgPanel();
                webBrowser.getDefaultWebBrowserDecorator().getSettingButton().setEnabled(true);
                webBrowser.getDefaultWebBrowserDecorator().getMessageButton().setSelected(false);
                webBrowser.getDefaultWebBrowserDecorator().getMessageButton().setText("重新自动登录");
                canLogin = false;
            }
        });
    }

    /**
     * Fills the settings panel from the helper and loginInfo, shows it in an internal dialog and
     * takes the returned info. The old entry is located in the shared list by equals and replaced,
     * so initLoginInfo later finds the new values; when loginInfo is not in the list, the list
     * stays as it is but the field is still updated. The message button then follows the panel's
     * enabled flag.
     */
    @Override
    public void onSettingButtonAction(JWebBrowser webb) {
        boolean autoLogin = configHelper.isUseAutoLogin(getAppInfo().getId());
        configPanelWithoutLogin.setAutoLoginEnabled(autoLogin);
        if (loginInfo != null) {
            configPanelWithoutLogin.setUsername(loginInfo.getUsername());
            configPanelWithoutLogin.setPwd(loginInfo.getPwd());
        }

        NInternalDiag nd = new NInternalDiag("\"" + getAppInfo().getName() + "\"自动登录设置", configPanelWithoutLogin);
        AutoLoginUserInfo autoLoginInfo = (AutoLoginUserInfo) nd.showInternalDiag(this);
        List<AutoLoginUserInfo> loginInfos = (List<AutoLoginUserInfo>)NIISClientContext.getContext().get(NIISClientContext.CUR_USER_LOGIN_INFOS);
        int idx = loginInfos.indexOf(loginInfo);
        // indexOf returns -1 when no element equals loginInfo, which includes a null loginInfo in
        // a list with no null entries.
        if (idx > -1) {
            loginInfos.set(idx, autoLoginInfo);
        }
        loginInfo = autoLoginInfo;
        if (configPanelWithoutLogin.isAutoLoginEnabled()) {
            webBrowser.getDefaultWebBrowserDecorator().getMessageButton().setVisible(true);
        } else {
            webBrowser.getDefaultWebBrowserDecorator().getMessageButton().setVisible(false);
        }
    }

    public StatDataHelper getStatDatahelper() {
        return statDatahelper;
    }

    public void setStatDatahelper(StatDataHelper statDatahelper) {
        this.statDatahelper = statDatahelper;
    }


    /**
     * Each fire method calls the listeners in the order they were added, on the caller's thread.
     */
    public void fireOnLoginStarted() {
        for (AutoLoginListener all : autoLoginListeners) {
            all.onAutoLoginStarted();
        }
    }

    public void fireOnLoginSucced() {
        for (AutoLoginListener all : autoLoginListeners) {
            all.onAutoLoginSucced();
        }
    }

    public void fireOnLoginFailed() {
        for (AutoLoginListener all : autoLoginListeners) {
            all.onAutoLoginFailed();
        }
    }

    public void fireOnNeedUserInteractive() {
        for (AutoLoginListener all : autoLoginListeners) {
            all.onNeedUserInteractive();
        }
    }

    public void fireOnLoginTimeout() {
        for (AutoLoginListener all : autoLoginListeners) {
            all.onAutoLoginTimeout();
        }
    }

    /**
     * True after any success verdict, including a success with redirect.
     */
    public boolean isLoginSucceed() {
        return loginSucceed;
    }

    public void setLoginSucceed(boolean loginSucceed) {
        this.loginSucceed = loginSucceed;
    }

    /**
     * Reports whether onShow has already done its one-time setup.
     */
    public boolean isNaved() {
        return naved;
    }

    public void setNaved(boolean naved) {
        this.naved = naved;
    }
}
