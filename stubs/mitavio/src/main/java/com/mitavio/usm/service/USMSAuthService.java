package com.mitavio.usm.service;

import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;
import com.mitavio.usm.common.USMSToken;

/**
 * Stand-in for the maker's single-sign-on (USMS) sign-in over HttpRPC.
 */
@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.mitavio.usm.service.impl.USMSAuthServiceImpl")
public interface USMSAuthService {

    /**
     * Signs a user in; an unknown user or a wrong password is refused with an HttpRPCException.
     * @return the token issued, which carries the user
     */
    USMSToken login(String loginName, String password) throws HttpRPCException;
}
