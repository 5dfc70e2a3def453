/*
 * Timeout notice whose close button is added after the parent constructor has built the panel, and
 * is wired by the caller.
 */
package com.mitavio.niis.client.ui.autologin;

import javax.swing.JButton;

/**
 * 自动登录超时的提示面板。
 */
public class LoginTimeoutPanel extends AutoLoginMessagePanel {
    private JButton closeBtn = addButton("关闭");

    public LoginTimeoutPanel() {
        super("自动登录超时，请稍后重试或手动登录");
    }

    public JButton getCloseBtn() {
        return closeBtn;
    }
}
