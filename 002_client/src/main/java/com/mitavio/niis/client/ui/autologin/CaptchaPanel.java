/*
 * Captcha prompt with a fixed-size slot for a browser that shows the image, a field for the code,
 * and confirm and cancel buttons that callers wire up.
 */
package com.mitavio.niis.client.ui.autologin;

import com.mitavio.ui.browser.NWebBrowser;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 显示验证码图片并输入验证码的面板。
 */
public class CaptchaPanel extends AutoLoginMessagePanel {
    private JPanel captchaHolder = new JPanel(new BorderLayout());
    private JTextField codeField = new JTextField(8);
    private JButton confirmBtn = null;
    private JButton cancelBtn = null;

    public CaptchaPanel() {
        this("请输入验证码");
    }

    protected CaptchaPanel(String message) {
        super(message);
        // Reserves 150x60 pixels for the image before any browser is set.
        captchaHolder.setPreferredSize(new Dimension(150, 60));
        addRow("验证码图片：", captchaHolder);
        addRow("验证码：", codeField);
        confirmBtn = addButton("确定");
        cancelBtn = addButton("取消");
    }

    /**
     * 设置显示验证码图片的浏览器。
     */
    public void setCaptchaP(NWebBrowser captchaBrowser) {
        // Replaces any earlier browser, then revalidates so that the new one gets laid out.
        captchaHolder.removeAll();
        captchaHolder.add(captchaBrowser, BorderLayout.CENTER);
        captchaHolder.revalidate();
    }

    public String getCaptchaCode() {
        // Returns the raw field text, which may be empty.
        return codeField.getText();
    }

    public JButton getConfirmBtn() {
        return confirmBtn;
    }

    public JButton getCancelBtn() {
        return cancelBtn;
    }
}
