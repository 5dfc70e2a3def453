/*
 * Callbacks for each stage of an automatic login: start, failure, success, user input needed, and
 * timeout.
 */
package com.mitavio.niis.client.ui.tabs;

/**
 * 自动登录过程中的事件监听。
 */
public interface AutoLoginListener {
    public void onAutoLoginStarted();
    public void onAutoLoginFailed();
    public void onAutoLoginSucced();
    public void onNeedUserInteractive();
    public void onAutoLoginTimeout();
}
