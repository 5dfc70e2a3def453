/*
 * Username and password prompt with confirm and cancel buttons that callers wire up. Subclasses
 * pass their own message through the protected constructor and can add rows after these two.
 */
package com.mitavio.niis.client.ui.autologin;

import javax.swing.JButton;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * 输入自动登录用户名和密码的面板。
 */
public class LoginUPPanel extends AutoLoginMessagePanel {
    private JTextField usernameField = new JTextField(14);
    private JPasswordField pwdField = new JPasswordField(14);
    private JButton confirmBtn = null;
    private JButton cancelBtn = null;

    public LoginUPPanel() {
        this("请输入自动登录的用户名和密码");
    }

    protected LoginUPPanel(String message) {
        super(message);
        addRow("用户名：", usernameField);
        addRow("密码：", pwdField);
        // The buttons come after the rows and are added left to right, confirm first and then
        // cancel.
        confirmBtn = addButton("确定");
        cancelBtn = addButton("取消");
    }

    public String getUsername() {
        return usernameField.getText();
    }

    public void setUsername(String username) {
        usernameField.setText(username);
    }

    public String getPwd() {
        // Copies the password characters into a new String; an empty field gives an empty string.
        return new String(pwdField.getPassword());
    }

    public void setPwd(String pwd) {
        pwdField.setText(pwd);
    }

    public JButton getConfirmBtn() {
        return confirmBtn;
    }

    public JButton getCancelBtn() {
        return cancelBtn;
    }
}
