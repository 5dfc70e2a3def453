package com.mitavio.niis.client.vpn;

/**
 * <p>Title: VpnConnectorListener</p>
 * <p>Description: VPN连接器监听器接口，用于监听VPN连接过程事件</p>
 */
public interface VpnConnectorListener {
    /**
     * 连接相关信息事件,连接过程中负责输出
     * @param msg 信息
     */
    public void onConnectMsg(String msg);
    
    /**
     * 连接失败事件
     * @param errMsg 错误信息
     * @param code 错误代码
     */
    public void onConnectFailed(String errMsg,int code);
    
    /**
     * 连接成功事件
     */
    public void onConnectSucceed();
    
    /**
     * VPN连接过程开始事件
     */
    public void onConnectStarted();
}
