/*
 * A serializable record that ties one user id and one application id to the username and password
 * used to sign in to that application automatically.
 */
package com.mitavio.niis.model.app;

import java.io.Serializable;

/**
 * 自动登录用户信息：某一用户在某一应用中的账号密码
 */
public class AutoLoginUserInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**用户ID*/
    private String userId;
    /**应用ID*/
    private String appId;
    /**应用的登录用户名*/
    private String username;
    /**应用的登录密码*/
    private String pwd;

    public String getUserId() {
        return userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
    public String getAppId() {
        return appId;
    }
    public void setAppId(String appId) {
        this.appId = appId;
    }
    public String getUsername() {
        return username;
    }
    public void setUsername(String username) {
        this.username = username;
    }
    public String getPwd() {
        return pwd;
    }
    /**
     * The password is kept as a plain String; the settings panel fills it from its password
     * field's characters.
     */
    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
