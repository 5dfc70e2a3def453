package com.mitavio.niis.service.rpc;

import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;
import com.mitavio.niis.model.app.Application;

/**
 * 应用程序接口
 * 
 */
@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.mitavio.niis.service.impl.ApplicationRPCServiceImpl")
public interface ApplicationRPCService {

    /**
     * 获取已经配置好的菜单树
     * @return 返回根节点应用
     * @throws HttpRPCException 
     */
    public Application getAppTree() throws HttpRPCException;

    /**
     * 更新应用
     * @param app 应用
     * @return 返回更新后的应用
     * @throws HttpRPCException 
     */
    public Application updateApp(Application app) throws HttpRPCException;

    /**
     * 增加应用
     * @param app 应用
     * @return 返回新增后的应用
     * @throws HttpRPCException 
     */
    public Application addApp(Application app) throws HttpRPCException;

    /**
     * 删除应用
     * @param app 应用
     * @throws HttpRPCException 
     */
    public void deleteApp(Application app) throws HttpRPCException;

    /**
     * 移动应用
     * @param newApp 要移动的应用
     * @throws HttpRPCException 
     */
    public void moveApp(Application newApp) throws HttpRPCException;

    /**
     * 将所有的应用对应的权限同步到用户管理服务
     * @throws HttpRPCException HTTPRPC异常
     */
    public void fullSyncAppUsmsPermssion() throws HttpRPCException;

}
