/*
 * Lists the two browser engine kinds, WebKit and Firefox.
 */
package com.mitavio.niis.model.app;

/**
 * 浏览器类型
 */
public enum BrowserType {
    WEBKIT, FIREFOX
}
