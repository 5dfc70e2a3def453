package com.mitavio.niis.client.vpn;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * <p>Title: VpnConnector</p>
 * <p>Description: VPN连接器接口，负责VPN连接</p>
 */
public abstract class VpnConnector {
    /** OpenVPN代理类型标识 */
    public final static String VPN_TYPE_OPENVPN = "openvpn";
    /** PPTP代理类型标识 */
    public final static String VPN_TYPE_PPTP = "pptp";
    /** L2TP代理类型标识 */
    public final static String VPN_TYPE_L2TP = "l2tp";
    
    /**
     * Listener methods run on whatever thread fires them, which for OpenVPN is the output reader
     * thread. Listeners may be added or removed meanwhile, by a listener too.
     */
    private List<VpnConnectorListener> listeners = new CopyOnWriteArrayList<VpnConnectorListener>();
    protected Map<String,String> connectorConfig = new HashMap<String,String>();
    protected int status = VpnConnector.STATUS_UNCONNECTED;
    /** 代理未连接 */
    public final static int STATUS_UNCONNECTED = 0;
    /** 代理已连接 */
    public final static int STATUS_CONNECTED = 1;
    /** 代理连接失败 */
    public final static int STATUS_CONNECT_FAILED = 2;
    /** 正在检查网络状态 */
    public final static int STATUS_CHECKING_NETWORK = 3;
    
    /**
     * Holds the message of the latest failure and is never cleared, so it may be stale after a
     * later success.
     */
    protected String connErrMsg = "";
    /**
     * Starts as NETWORK_ENV_INNER until setNetworkEnv is called.
     */
    protected int networkEnv = NETWORK_ENV_INNER;
    /** 用户的网络环境，位于内网 */
    public final static int NETWORK_ENV_INNER = 0;
    /** 用户的网络环境，位于外网 */
    public final static int NETWORK_ENV_OUTTER = 1;
    /** 注册监听器 */
    public void addListener(VpnConnectorListener lis){
        if (lis != null) {
            listeners.add(lis);
        }
    }
    /** 移除监听器 */
    public void removeListener(VpnConnectorListener lis){
        if (lis != null) {
            listeners.remove(lis);
        }
    }
    
    /** 获取连接状态 */
    public int getStatus(){
        return status;
    }
    
    /** 设置连接状态 */
    public void setStatus(int status) {
        this.status = status;
    }
    
    /** 获取连接错误信息 */
    public String getConnErrMsg() {
        return connErrMsg;
    }
    
    /** 获取用户网络环境 */
    public int getNetworkEnv(){
        return networkEnv;
    }
    
    /** 设置用户网络环境 */
    public void setNetworkEnv(int networkEnv) {
        this.networkEnv = networkEnv;
    }
    
    /** 清除所有注册监听器 */
    public void removeAllListener(){
        listeners.clear();
    }

    /** 启动连接 */
    public abstract void startConnect();
    /** 设置登录用户名及密码 */
    public abstract void setLoginInfo(String username,String password);
    /** 关闭连接 */
    public abstract void closeConnection();
    /** 添加配置项 */
    public void addConfig(String key,String value){
        connectorConfig.put(key, value);
    }
    /** 获取配置项 */
    public String getConfig(String key){
        return connectorConfig.get(key);
    }
    
    /**
     * 触发连接相关信息事件
     * @param msg 信息
     */
    protected void fireOnConnectMsg(String msg) {
        for (VpnConnectorListener lis : listeners) {
            lis.onConnectMsg(msg);
        }
    }
    /**
     * 触发连接开始事件
     */
    protected void fireOnConnectStarted() {
        for (VpnConnectorListener lis : listeners) {
            lis.onConnectStarted();
        }
    }
    /**
     * 触发连接失败事件
     * @param msg 错误信息
     * @param code 错误代码
     */
    protected void fireOnConnectFailed(String msg,int code) {
        for (VpnConnectorListener lis : listeners) {
            lis.onConnectFailed(msg,code);
        }
    }
    /**
     * 触发连接成功事件
     */
    protected void fireOnConnectSucceed() {
        for (VpnConnectorListener lis : listeners) {
            lis.onConnectSucceed();
        }
    }
}
