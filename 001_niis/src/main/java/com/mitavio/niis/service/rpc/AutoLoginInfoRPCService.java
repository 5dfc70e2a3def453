package com.mitavio.niis.service.rpc;

import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;
import com.mitavio.niis.model.app.AutoLoginUserInfo;

import java.util.List;

/**
 * 自动登录用户信息接口
 * 
 */
@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.mitavio.niis.service.impl.AutoLoginInfoRPCServiceImpl")
public interface AutoLoginInfoRPCService {

    /**
     * 为某一用户增加某一应用的账号密码
     * @param autoLoginUserInfo 自动登录用户信息
     * @throws HttpRPCException 
     */
    public void addAutoLoginInfo(AutoLoginUserInfo autoLoginUserInfo) throws HttpRPCException;

    /**
     * 为某一用户更新某一应用的账号密码
     * @param autoLoginUserInfo 自动登录用户信息
     * @throws HttpRPCException 
     */
    public void updateAutoLoginInfo(AutoLoginUserInfo autoLoginUserInfo) throws HttpRPCException;

    /**
     * 为某一用户增加或更新某一应用的账号密码
     * @param autoLoginUserInfo 自动登录用户信息
     * @throws HttpRPCException 
     */
    public void addOrUpdateAutoLoginInfo(AutoLoginUserInfo autoLoginUserInfo) throws HttpRPCException;

    /**
     * 删除某一用户的自动登录信息
     * @param autoLoginUserInfo 自动登录用户信息
     * @throws HttpRPCException 
     */
    public void deleteAutoLoginInfo(AutoLoginUserInfo autoLoginUserInfo) throws HttpRPCException;

    /**
     * 根据用户ID查询多个自动登录用户的信息
     * @param userId 用户ID
     * @return 返回用户配置进来的自动登录用户列表
     * @throws HttpRPCException 
     */
    public List<AutoLoginUserInfo> getAutoLoginInfoByUserId(String userId) throws HttpRPCException;

    /**
     * 根据应用ID和用户ID查询唯一的自动登录用户信息
     * @param appId 应用ID
     * @param userId 用户ID
     * @return 返回自动登录用户信息
     * @throws HttpRPCException 
     */
    public AutoLoginUserInfo getAutoLoginInfoByAppIdAndUserId(String appId, String userId) throws HttpRPCException;
}
