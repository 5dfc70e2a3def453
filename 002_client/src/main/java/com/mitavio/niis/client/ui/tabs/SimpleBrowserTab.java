/*
 * Browser tab with no sign-on, built from an Application. onInit sets the caption, home name, home
 * URL and icon, then reuses or creates the StatDataHelper registered under the summary-panel block
 * key and binds it to this tab. The first onShow builds the browser and opens the home page; later
 * shows do nothing.
 */
package com.mitavio.niis.client.ui.tabs;

import com.mitavio.niis.client.summary.StatDataHelper;
import com.mitavio.niis.client.summary.SummaryPanelDataContext;
import com.mitavio.niis.model.app.Application;
import com.mitavio.niis.model.app.ApplicationOtherAttr;

/**
 * 简化版Tab页，直接通过Application内容生成。<br>
 * 实现HomeURL等首页显示
 */
public class SimpleBrowserTab extends AbstractBrowserTab  {
    
    /**
     * Leaves appInfo null; setAppInfo must be called before onInit, which reads it.
     */
    public SimpleBrowserTab(){
        super();
    }
    
    public SimpleBrowserTab(Application app) {
        super();
        this.setAppInfo(app);
    }
    
    /**
     * Sets only the home URL; onInit still needs an Application and replaces this URL with the
     * Application's home URL.
     */
    public SimpleBrowserTab(String homeurl) {
        super();
        this.setSiteHomeURL(homeurl);
    }
    
    private boolean showed = false;
    private StatDataHelper statDatahelper = null;

    /**
     * 首次显示时初始化浏览器并打开首页。
     */
    @Override
    public synchronized void onShow() {
        if (!showed) {
            // On the first call, super.onShow builds the browser and goHome then loads the home
            // page; later calls return at once.
            super.onShow();
            System.out.println("gohome gohome");
            this.goHome();
            showed = true;
        }
    }

    /**
     * 进行初始化工作，设置Tab信息并注册信息板数据助手。
     * @see com.mitavio.niis.client.ui.tabs.AbstractAppTabPanel#onInit()
     */
    @Override
    public void onInit() {
        // Runs checkOrInitWebBrowser before the home name is set, so the home button text is
        // updated only on a later check.
        super.onInit();
        this.setTabText(getAppInfo().getTabName());
        this.setSiteHomeName(getAppInfo().getTabName() + "首页");
        this.setSiteHomeURL(getAppInfo().getHomeURL());
        if (getAppInfo().getTabIconImage16() != null) {
            this.setTabIcon(getAppInfo().getTabIconImage16());
        }
        ApplicationOtherAttr key = getAppInfo().getOtherAttrByKey(SummaryPanelDataContext.ATTR_SUMMARY_PANEL_BLOCK_KEY);
        ApplicationOtherAttr clazzName = getAppInfo().getOtherAttrByKey(SummaryPanelDataContext.ATTR_SUMMARY_PANEL_HELPER_CLASS_NAME);
        if ((key != null) && (clazzName != null)) {
            try {
                // An existing helper for the key is reused rather than replaced, so a helper
                // registered earlier is rebound to this tab as the plain type.
                StatDataHelper helper = SummaryPanelDataContext.helpers.get(key.getValue());
                if(helper == null){
                    helper = (StatDataHelper) Class.forName(clazzName.getValue()).newInstance();
                }
                
                this.setStatDatahelper(helper);
                helper.setType(StatDataHelper.TYPE_PLAIN);
                helper.setSimpleBrowserTab(this);
                SummaryPanelDataContext.helpers.put(key.getValue(), helper);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    
    /**
     * 在点击首页按钮之前进行的操作，本类只返回入参内容，并不做任何处理。
     * @param url
     * @return
     */
    @Override
    public String preParseURLWhenHomeBtnClick(String url) {
        return url; 
    }

    @Override
    public String getComponentUUID() {
       return getAppInfo().getId();
    }

    @Override
    public void onDestroy() {
    }

    public StatDataHelper getStatDatahelper() {
        return statDatahelper;
    }

    public void setStatDatahelper(StatDataHelper statDatahelper) {
        this.statDatahelper = statDatahelper;
    }

  
}
