/*
 * Auto-login browser tab that fills its caption, home name, home URL and icon from the
 * Application. When both summary-panel attributes are present, it builds the named StatDataHelper
 * by reflection and registers it under the block key. The parent's onShow runs only on the first
 * show.
 */
package com.mitavio.niis.client.ui.tabs;

import com.mitavio.niis.client.summary.StatDataHelper;
import com.mitavio.niis.client.summary.SummaryPanelDataContext;
import com.mitavio.niis.model.app.ApplicationOtherAttr;

/**
 * 带自动登录功能的简单浏览器Tab页。
 */
public class AutoLoginSimpleBrowserTab extends AutoLoginBrowserPanel {

    
    public AutoLoginSimpleBrowserTab(){
        super();
    }
    private boolean showed = false;
    
    @Override
    public void onInit(){
        this.setTabText(getAppInfo().getTabName());
        // The home name is the tab name with a fixed suffix appended.
        this.setSiteHomeName(getAppInfo().getTabName() + "首页");
        this.setSiteHomeURL(getAppInfo().getHomeURL());
        if (getAppInfo().getTabIconImage16() != null) {
            this.setTabIcon(getAppInfo().getTabIconImage16());
        }
        //信息板相关内容-----------begin-----------------------
        ApplicationOtherAttr key = getAppInfo().getOtherAttrByKey(SummaryPanelDataContext.ATTR_SUMMARY_PANEL_BLOCK_KEY);
        ApplicationOtherAttr clazzName = getAppInfo().getOtherAttrByKey(SummaryPanelDataContext.ATTR_SUMMARY_PANEL_HELPER_CLASS_NAME);
        if((key != null) && (clazzName != null)){
            try{
                // Always creates a new helper, replacing any helper already registered under the
                // same key; the helper is marked as needing login and is given this panel.
                StatDataHelper statHelper = (StatDataHelper)Class.forName(clazzName.getValue()).newInstance();
                this.setStatDatahelper(statHelper);
                statHelper.setType(StatDataHelper.TYPE_NEED_LOGIN);
                statHelper.setAutoLoginBrowserPanel(this);
                SummaryPanelDataContext.helpers.put(key.getValue(),statHelper);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
        //信息板相关内容-----------end-----------------------
        
        
        
      
    }
    
    /**
     * 只在首次显示时调用父类的onShow。
     */
    @Override
    public synchronized void onShow() {
        if (!showed) {
            super.onShow();
            showed = true;
        }
    }
    
    @Override
    public String preParseURLWhenHomeBtnClick(String url) {
        return url; 
    }

    @Override
    public String getComponentUUID() {
       // The Application's ID serves as this tab's unique identifier.
       return getAppInfo().getId();
    }

    @Override
    public void onDestroy() {
    }

    

    

}
