package com.mitavio.niis.service.api;

import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

/**
 * 权限认证相关服务接口
 * 
 */
@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.mitavio.niis.service.api.impl.AppInfoServiceImpl")
public interface AppInfoService {

    /**
     * 判断用户是否有系统的某个权限
     * @param userId 用户ID
     * @param appId 系统ID
     * @param permissionId 权限配置项ID
     * @return 返回用户是否拥有相应权限
     * @throws HttpRPCException RPC
     */
    public boolean isUserHasPermission(String userId, String appId, String permissionId) throws HttpRPCException;

}
