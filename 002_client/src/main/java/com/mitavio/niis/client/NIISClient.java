/*
 * Starts the desktop client. It opens the native browser interface and the animation timer,
 * records the server address, and signs in on a background thread. On success it builds the
 * workplace window on the Swing event thread, with one tab for each top-level application that
 * yields a tab. Category applications become tabs that hold their children's tabs, and these are
 * built recursively. A failed sign-in prints the message and code and exits with status 1.
 */
package com.mitavio.niis.client;

import chrriis.dj.nativeswing.swtimpl.NativeInterface;

import com.mitavio.niis.client.agent.UserLoginAgent;
import com.mitavio.niis.client.agent.UserLoginAgentListener;
import com.mitavio.niis.client.apps.AppClientManager;
import com.mitavio.niis.client.ui.LinkContainer;
import com.mitavio.niis.client.ui.TabContainer;
import com.mitavio.niis.client.ui.layout.WorkplaceTitlePanelLayout;
import com.mitavio.niis.client.ui.tabs.AbstractAppTabFactory;
import com.mitavio.niis.client.ui.tabs.AbstractAppTabPanel;
import com.mitavio.niis.client.ui.tabs.CategoryTab;
import com.mitavio.niis.model.app.Application;
import com.mitavio.usm.model.USMSUser;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.jdesktop.core.animation.timing.Animator;
import org.jdesktop.core.animation.timing.TimingSource;
import org.jdesktop.swing.animation.timing.sources.SwingTimerTimingSource;

/**
 * NIIS客户端入口：参数为服务器地址、登录名和密码；登录成功后打开工作台窗口。
 */
public class NIISClient {

    public static void main(String[] args) {
        // Swing panels laid over the native browsers stay visible; DJ would turn mixing off.
        System.setProperty("sun.awt.disableMixing", "false");
        // This has to run before any native browser component is created; the mixing property
        // above is set first so that it is in place when the interface opens.
        NativeInterface.open();
        // Installs a Swing-timer timing source as the default for every Animator and starts it, so
        // animations tick on the event thread.
        TimingSource ts = new SwingTimerTimingSource();
        Animator.setDefaultTimingSource(ts);
        ts.init();
        // args holds the server address, the login name and the password, in that order; fewer
        // than three throws ArrayIndexOutOfBoundsException. The address must be in the context
        // before agent.start, because the login thread reads it from there.
        NIISClientContext.getContext().put(NIISClientContext.CUR_NIIS_SERVER_ADDR, args[0]);
        UserLoginAgent agent = new UserLoginAgent();
        agent.addListener(new UserLoginAgentListener() {
            public void onLoginStart() {
            }

            public void onLoginSuc(final USMSUser usmsUser, final List<Application> apps) {
                // Listeners run on the agent's login thread, so the window is built and shown on
                // the event thread instead.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        JFrame frame = createWorkplace(usmsUser, apps);
                        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                        frame.setVisible(true);
                    }
                });
            }

            public void onLoginFailed(String errMsg, int errCode) {
                System.err.println("登录失败：" + errMsg + " (" + errCode + ")");
                System.exit(1);
            }
        });
        agent.start(args[1], args[2]);
        // Blocks the main thread running the native event pump; the login thread has already been
        // started by this point.
        NativeInterface.runEventPump();
    }

    /**
     * 工作台窗口：标题区（选项卡控制条、链接区、当前用户）之下为每个顶级应用一个选项卡，第一个为当前选项卡。
     */
    public static JFrame createWorkplace(USMSUser user, List<Application> apps) {
        TabContainer container = new TabContainer();
        JPanel title = new JPanel(new WorkplaceTitlePanelLayout());
        title.add(container.getTabController());
        title.add(new LinkContainer());
        title.add(new JLabel("当前用户：" + user.getLoginName()));
        // Only the first tab actually created becomes current. An application with no tab neither
        // gets one nor uses up the first slot: apps [category, unmatched, web] make the category
        // tab current.
        boolean first = true;
        for (Application app : apps) {
            AbstractAppTabPanel tab = createTab(app);
            if (tab != null) {
                container.addTabPanel(tab, first);
                first = false;
            }
        }
        JFrame frame = new JFrame("NIIS工作台");
        frame.add(title, BorderLayout.NORTH);
        frame.add(container, BorderLayout.CENTER);
        frame.setSize(1024, 768);
        return frame;
    }

    /**
     * 分类节点生成包含其子应用选项卡的分类选项卡；没有匹配工厂的应用返回null。
     */
    private static AbstractAppTabPanel createTab(Application app) {
        if (Application.APP_TYPE_CATEGORY.equals(app.getAppType())) {
            CategoryTab category = new CategoryTab(app);
            for (Application child : app.getChildrens()) {
                AbstractAppTabPanel tab = createTab(child);
                if (tab != null) {
                    category.addAppTab(tab);
                }
            }
            return category;
        }
        AbstractAppTabFactory factory = AppClientManager.getManager().mapFactory4App(app);
        return factory == null ? null : factory.createAppTab(app);
    }
}
