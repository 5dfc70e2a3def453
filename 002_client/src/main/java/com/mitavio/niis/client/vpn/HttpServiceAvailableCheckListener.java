package com.mitavio.niis.client.vpn;

/**
 * <p>Title: HttpServiceAvailableCheckListener</p>
 * <p>Description: HTTP服务器连通性检测监听接口</p>
 */
public interface HttpServiceAvailableCheckListener {
    /**
     * 检测开始事件
     */
    public void onCheckStarted();
    /**
     * 检测因为异常事件而失败
     */
    public void onCheckFailed();
    /**
     * 检测结束事件
     * @param result 检测结果
     */
    public void onCheckFinished(String result);
}
