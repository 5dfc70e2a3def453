/*
 * Defines numeric error codes as constants of an interface, so every field is implicitly public,
 * static and final. The codes fall into bands by their leading digits: 60xxx for session and
 * permission, 61xxx for network and server reachability, 62xxx for server-side faults, 63xxx for
 * role setup, 66xxx for general and single sign-on failures, and 661xx for VPN connection
 * failures. NiisErrCodeUtil.getExplain formats a code with at least four digits before it looks
 * the code up as a bundle key, so 60001 is looked up as "60001". A code with no entry falls back
 * to the "unknown" text.
 */
package com.mitavio.niis.common;

/**
 * NIIS错误码定义
 */
public interface NiisErrCode {

     public static final int INVAILD_SESSION = 60001;//无效的会话（未登录）
     public static final int NO_PERMISSION_ERROR = 60002;//没有权限
     public static final int NETWORK_ERROR = 61001;//网络错误
     public static final int SERVER_NOT_EXIST = 61002;//服务器不存在
     public static final int SERVER_ADDR_ERROR = 61003;//服务器地址配置错误
     public static final int CONNECT_TIME_OUT=61004;//连接超时
     public static final int APP_SERVER_INTERNAL_ERROR = 62001;//服务器内部错误
     public static final int DB_EXCEPTION=62002;//数据库访问出错
     public static final int DB_CONNECT_ERROR=62003;//数据库连接出错
     public static final int SERVER_NETWORK_ERROR=62004;//服务器网络错误
     
     public static final int DEFAULT_PERMISSION_GROUP_NOT_FOUND = 63001;//默认角色没有找到
     
     public static final int UNKNOWN_ERROR = 66001;//未知异常
     public static final int ILLEGAL_ARGUMENT = 66002;//参数不合法(非法参数)
     public static final int NO_SUCH_RECORD = 66003;//没有查找到记录
     public static final int USMS_LOGIN_FAILED = 66004;//单点登录失败
     public static final int USMS_SERVER_ADDR_ERROR = 66005;//单点登录服务器地址配置有问题
     public static final int USMS_SERVER_EXCEPTION = 66006;//单点登录服务出错
     public static final int USMS_SERVER_CALL_NO_PERMISSION = 66007;//单点登陆服务没有调用权限
     
     // VPN 部分错误码
     public static final int VPN_CONNECT_FAILED_NO_ROUTE = 66101;//VPN连接失败，没有找到路由
     public static final int VPN_CONNECT_FAILED_ADDRESS_ALREADY_USED = 66102;//VPN连接失败，地址已被占用
     public static final int VPN_CONNECT_FAILED_AUTH_FAIL = 66103;//VPN连接认证失败
     public static final int VPN_CONNECT_ADD_ROUTE_FAIL = 66104;//VPN添加路由失败
     public static final int VPN_CONNECT_INSTALL_DRIVER_FAIL = 66105;//VPN安装虚拟网卡驱动失败
     /**
      * This catch-all sits at 66109 rather than right after 66105, so its text needs its own
      * bundle key "66109".
      */
     public static final int VPN_CONNECT_UNKNOW_EXCEPTION = 66109;//未知异常
     
     
     
}
