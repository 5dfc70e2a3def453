/*
 * Extends the username and password panel with an auto-login checkbox row, and becomes a settings
 * dialog once registerUpdateInfo is called. Each time the panel or an ancestor becomes visible or
 * joins the hierarchy, it snapshots the current username and password as the opened record.
 * Confirm saves the switch through the helper, starts an agent with the new record and closes the
 * dialog with that record. Cancel closes the dialog with the snapshot.
 */
package com.mitavio.niis.client.ui.autologin;

import com.mitavio.niis.client.agent.AddOrUpdateAutoLoginInfoAgent;
import com.mitavio.niis.client.utils.AutoLoginConfigHelper;
import com.mitavio.niis.model.app.Application;
import com.mitavio.niis.model.app.AutoLoginUserInfo;
import com.mitavio.ui.NInternalDiag;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JCheckBox;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * 自动登录设置面板：是否开启自动登录，以及自动登录的用户名和密码。
 */
public class ConfigPanel extends LoginUPPanel {
    private JCheckBox autoLoginBox = new JCheckBox("启用自动登录");
    private AutoLoginConfigHelper configHelper = null;
    private Application app = null;
    private String userId = null;
    /** 打开设置对话框时的信息，取消时原样交回 */
    private AutoLoginUserInfo openedInfo = null;

    public ConfigPanel() {
        super("自动登录设置");
        autoLoginBox.setOpaque(false);
        // The empty label puts the checkbox under the password row, in the input column.
        addRow("", autoLoginBox);
    }

    public boolean isAutoLoginEnabled() {
        return autoLoginBox.isSelected();
    }

    public void setAutoLoginEnabled(boolean enabled) {
        autoLoginBox.setSelected(enabled);
    }

    public void setForegroundBlack() {
        setForeground(this, Color.BLACK);
    }

    /**
     * Recurses through nested containers, so every descendant gets the color, not only the direct
     * children.
     */
    private static void setForeground(Container c, Color color) {
        for (Component child : c.getComponents()) {
            child.setForeground(color);
            if (child instanceof Container) {
                setForeground((Container) child, color);
            }
        }
    }

    /**
     * 用于设置对话框：确定时保存开关选择和账号密码，关闭对话框并交回新的自动登录信息；
     * 取消时关闭对话框并交回打开时的信息。
     */
    public void registerUpdateInfo(AutoLoginConfigHelper helper, Application app, String userId) {
        // Only the first call, detected by a null helper, installs the listeners. Later calls only
        // swap the helper, app and user id, and the listeners read these at click time.
        boolean first = this.configHelper == null;
        this.configHelper = helper;
        this.app = app;
        this.userId = userId;
        if (!first) {
            return;
        }
        addAncestorListener(new AncestorListener() {
            public void ancestorAdded(AncestorEvent event) {
                // Runs each time the panel is shown again, so reopening the dialog takes a fresh
                // snapshot.
                openedInfo = currentInfo();
            }

            public void ancestorRemoved(AncestorEvent event) {
            }

            public void ancestorMoved(AncestorEvent event) {
            }
        });
        getConfirmBtn().addActionListener(e -> {
            configHelper.setAutoLogin(this.app.getId(), isAutoLoginEnabled());
            AutoLoginUserInfo info = currentInfo();
            new AddOrUpdateAutoLoginInfoAgent().start(info);
            NInternalDiag.close(this, info);
        });
        getCancelBtn().addActionListener(e -> NInternalDiag.close(this, openedInfo));
    }

    private AutoLoginUserInfo currentInfo() {
        AutoLoginUserInfo info = new AutoLoginUserInfo();
        info.setUserId(userId);
        info.setAppId(app.getId());
        info.setUsername(getUsername());
        info.setPwd(getPwd());
        return info;
    }
}
