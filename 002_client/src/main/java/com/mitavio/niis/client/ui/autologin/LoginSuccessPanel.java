/*
 * Success notice whose close button is added after the parent constructor has built the panel, and
 * is wired by the caller.
 */
package com.mitavio.niis.client.ui.autologin;

import javax.swing.JButton;

/**
 * 自动登录成功的提示面板。
 */
public class LoginSuccessPanel extends AutoLoginMessagePanel {
    private JButton closeBtn = addButton("关闭");

    public LoginSuccessPanel() {
        super("自动登录成功");
    }

    public JButton getCloseBtn() {
        return closeBtn;
    }
}
