package com.mitavio.niis.service.fake;

import com.mitavio.niis.model.app.Application;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

/**
 * 模拟连接器
 * 
 */
public interface FakeConnector extends Remote {

    /**
     * 根据传入的userId获取授权菜单
     * 
     * @param userId 当前用户
     * @return List<Application> 权限菜单树
     * @throws RemoteException
     */
    public List<Application> getAuthApp(String userId) throws RemoteException;

}
