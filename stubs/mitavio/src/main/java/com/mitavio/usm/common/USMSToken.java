package com.mitavio.usm.common;

import com.mitavio.usm.model.USMSUser;

import java.io.Serializable;

/**
 * Stand-in for the maker's single-sign-on token: its id and the user it was issued to.
 */
public class USMSToken implements Serializable {
    private static final long serialVersionUID = 1L;

    private String tokenId;
    private USMSUser user;

    public USMSToken(String tokenId, USMSUser user) {
        this.tokenId = tokenId;
        this.user = user;
    }

    public String getTokenId() {
        return tokenId;
    }

    public USMSUser getUser() {
        return user;
    }
}
