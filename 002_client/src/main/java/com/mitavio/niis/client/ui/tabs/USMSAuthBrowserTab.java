/*
 * Browser tab for applications that use USMS sign-on. Each time home is loaded, the placeholder in
 * the home URL is replaced with the current token ID from the client context. The first show
 * builds the browser and goes home; later shows do nothing.
 */
package com.mitavio.niis.client.ui.tabs;

import com.mitavio.niis.client.NIISClientContext;
import com.mitavio.usm.common.USMSToken;

/**
 * USMS认证方式的浏览器Tab页
 */
public class USMSAuthBrowserTab extends AbstractBrowserTab {

    public USMSAuthBrowserTab(){
        super();
    }
    
    private boolean showed = false;
    
    /**
     * 初始化Tab信息
     * @see com.mitavio.niis.client.ui.tabs.AbstractBrowserTab#onInit()
     */
    @Override
    public void onInit(){
        this.setTabText(getAppInfo().getTabName());
        this.setSiteHomeName(getAppInfo().getTabName() + "首页");
        this.setSiteHomeURL(getAppInfo().getHomeURL());
        if (getAppInfo().getTabIconImage16() != null) {
            this.setTabIcon(getAppInfo().getTabIconImage16());
        }
    }
    
    @Override
    public synchronized void onShow() {
        if (!showed) {
            super.onShow();
            showed = true;
            this.goHome();
        }
    }

    @Override
    public void onDestroy() {
        
    }

    @Override
    public String preParseURLWhenHomeBtnClick(String ourl) {
        // The argument is ignored, and the stored home URL is read again.
        String url = this.getSiteHomeURL();
      
        //从上下文中获取当前USMS令牌，替换首页URL中的占位内容
        NIISClientContext oacontext = NIISClientContext.getContext();
        if(url != null){
            // Every occurrence of the Application's placeholder text becomes the ID of the token
            // held under CUR_USMS_TOKEN.
            url = url.replace(this.getAppInfo().getUsmsLoginTokenReplacePhase(), 
                    ((USMSToken)oacontext.get(NIISClientContext.CUR_USMS_TOKEN)).getTokenId());
        }else{
            // When there is no home URL, a fixed fallback address is used.
            url = "http://www.exam-portal.example";
        }
        return url;
    }

    @Override
    public String getComponentUUID() {
       return this.getAppInfo().getId();
    }
    
}
