/*
 * Has the same captcha inputs and buttons as CaptchaPanel, with an error prompt.
 */
package com.mitavio.niis.client.ui.autologin;

/**
 * 验证码错误时，重新输入验证码的面板。
 */
public class CaptchaErrorPanel extends CaptchaPanel {
    public CaptchaErrorPanel() {
        super("验证码错误，请重新输入");
    }
}
