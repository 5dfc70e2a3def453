package com.mitavio.usm.model;

import java.io.Serializable;

/**
 * Stand-in for the maker's single-sign-on user: its id and login name.
 */
public class USMSUser implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String loginName;

    public USMSUser(String id, String loginName) {
        this.id = id;
        this.loginName = loginName;
    }

    public String getId() {
        return id;
    }

    public String getLoginName() {
        return loginName;
    }
}
