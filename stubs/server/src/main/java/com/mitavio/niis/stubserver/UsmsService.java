package com.mitavio.niis.stubserver;

import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.niis.common.NiisErrCode;
import com.mitavio.usm.common.USMSToken;
import com.mitavio.usm.model.USMSUser;

import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the USMS single-sign-on server: signs users in against users.properties and keeps
 * the tokens it issued, so that a page can tell whether a token is one of them.
 */
public class UsmsService {
    private final Properties users;
    private final Set<String> issued = ConcurrentHashMap.newKeySet();

    UsmsService(Properties users) {
        this.users = users;
    }

    public USMSToken login(String loginName, String password) throws HttpRPCException {
        String pwd = users.getProperty(loginName);
        if (pwd == null || !pwd.equals(password)) {
            throw new HttpRPCException("用户名或密码错误", NiisErrCode.USMS_LOGIN_FAILED);
        }
        String tokenId = UUID.randomUUID().toString();
        issued.add(tokenId);
        return new USMSToken(tokenId, new USMSUser(loginName, loginName));
    }

    boolean isIssued(String tokenId) {
        return tokenId != null && issued.contains(tokenId);
    }
}
