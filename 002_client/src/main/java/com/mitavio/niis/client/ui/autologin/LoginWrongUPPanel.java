/*
 * Has the same username and password inputs as LoginUPPanel, with an error prompt.
 */
package com.mitavio.niis.client.ui.autologin;

/**
 * 自动登录的用户名或密码错误时，重新输入的面板。
 */
public class LoginWrongUPPanel extends LoginUPPanel {
    public LoginWrongUPPanel() {
        super("用户名或密码错误，请重新输入");
    }
}
