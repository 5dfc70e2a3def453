/*
 * Declares a factory contract: a subclass tests whether an Application suits it, then builds the
 * matching tab panel.
 */
package com.mitavio.niis.client.ui.tabs;

import com.mitavio.niis.model.app.Application;

public abstract class AbstractAppTabFactory {

    /**
     * 用于判定AbstractAppTabPanel和Application类型是否匹配
     */
    public abstract boolean isAppTypeFit(Application app);
    
    /**
     * 根据Application创建对应的Tab
     * @param app
     * @return
     */
    public abstract AbstractAppTabPanel createAppTab(Application app);
}
