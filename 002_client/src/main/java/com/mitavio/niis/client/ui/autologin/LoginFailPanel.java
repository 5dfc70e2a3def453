/*
 * A message-only notice with no inputs and no buttons.
 */
package com.mitavio.niis.client.ui.autologin;

/**
 * 自动登录失败的提示面板。
 */
public class LoginFailPanel extends AutoLoginMessagePanel {
    public LoginFailPanel() {
        super("自动登录失败，请手动登录");
    }
}
