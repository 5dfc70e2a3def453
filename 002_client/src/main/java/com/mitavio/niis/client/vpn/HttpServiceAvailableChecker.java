/*
 * Checks in the background whether an HTTP URL answers and reports the outcome to registered
 * listeners. startCheck runs each check on its own new thread. That thread fires a started event,
 * then either a finished event carrying one of the three result constants or, for other I/O
 * errors, a failed event, and the listeners run on that thread.
 */
package com.mitavio.niis.client.vpn;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * <p>Title: HttpServiceAvailableChecker</p>
 * <p>Description: Http服务器连通性检测</p>
 */
public class HttpServiceAvailableChecker {
    /** 检测结果：不能连通 */
    public final static String CHECK_RESULT_CANT_CONNECT = "cant_connect";
    /** 检测结果：不可用或不存在 */
    public final static String CHECK_RESULT_NOT_AVAILABLE = "not_available";
    /** 检测结果：可用 */
    public final static String CHECK_RESULT_AVAILABLE = "available";
    
    private List<HttpServiceAvailableCheckListener> listeners = new CopyOnWriteArrayList<HttpServiceAvailableCheckListener>();
    /** 注册监听器 */
    public void addListener(HttpServiceAvailableCheckListener lis){
        if (lis != null) {
            listeners.add(lis);
        }
    }
    /** 移除监听器 */
    public void removeListener(HttpServiceAvailableCheckListener lis){
        if (lis != null) {
            listeners.remove(lis);
        }
    }
    /** 清空监听器 */
    public void removeAllListener(){
        listeners.clear();
    }

    /**
     * 检测HTTP服务器是否可用
     * @param urlStr Http服务器URL地址
     */
    private void isHttpServiceAvaliable(final String urlStr) {
        URL url;
        try {
            url = new URL(urlStr);
            URLConnection conn = url.openConnection();
            conn.connect();
            // an error status, a missing page among them, means the service is not available
            if (conn instanceof HttpURLConnection && ((HttpURLConnection) conn).getResponseCode() >= 400) {
                fireOnCheckFinished(CHECK_RESULT_NOT_AVAILABLE);
                return;
            }
            // Statuses below 400, and any non-HTTP connection, reach this point; if the body
            // stream can be opened, the result is available.
            conn.getInputStream().close();
            fireOnCheckFinished(CHECK_RESULT_AVAILABLE);
        } catch (ConnectException ex) {
            ex.printStackTrace();
            fireOnCheckFinished(CHECK_RESULT_CANT_CONNECT);
        } catch (UnknownHostException ex) {
            ex.printStackTrace();
            fireOnCheckFinished(CHECK_RESULT_CANT_CONNECT);
        } catch (FileNotFoundException ex) {
            fireOnCheckFinished(CHECK_RESULT_NOT_AVAILABLE);
        } catch (IOException ex) {
            ex.printStackTrace();
            fireOnCheckFailed();
        }
    }

    /**
     * 启动连通性检测
     * @param url Http服务器URL地址
     */
    public void startCheck(final String url){
        // Each call starts an independent thread, so the events of overlapping checks may arrive
        // in any interleaving.
        new Thread() {
            public void run() {
                fireOnCheckStarted();
                isHttpServiceAvaliable(url);
            }
        }.start();
    }
    
    /**
     * Each event goes to the listeners registered when it fires; adding or removing one meanwhile
     * is safe.
     */
    private void fireOnCheckStarted() {
        for (HttpServiceAvailableCheckListener lis : listeners) {
            lis.onCheckStarted();
        }
    }

    private void fireOnCheckFailed() {
        for (HttpServiceAvailableCheckListener lis : listeners) {
            lis.onCheckFailed();
        }
    }
    
    private void fireOnCheckFinished(String result) {
        for (HttpServiceAvailableCheckListener lis : listeners) {
            lis.onCheckFinished(result);
        }
    }
}
