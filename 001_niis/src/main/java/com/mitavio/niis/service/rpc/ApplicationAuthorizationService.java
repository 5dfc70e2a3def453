package com.mitavio.niis.service.rpc;

import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;
import com.mitavio.niis.model.app.Application;

import java.util.List;

/**
 * 权限认证接口
 * 
 */
@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.mitavio.niis.service.impl.ApplicationAuthorizationServiceImpl")
public interface ApplicationAuthorizationService {

    /**
     * 认证当前的用户的菜单权限
     * @param userId 用户ID
     * @return 返回用户拥有权限的所有应用的集合
     * @throws HttpRPCException RPC异常
     */
    public List<Application> auth(String userId) throws HttpRPCException;

}
