/*
 * Base Swing panel for an application tab. It owns a toggle button that carries the tab's caption
 * and icon, a random ID for each instance, and the Application it shows. Subclasses supply the
 * lifecycle hooks: onShow and onHide default to doing nothing, while onInit, getComponentUUID and
 * onDestroy must be written.
 */
package com.mitavio.niis.client.ui.tabs;

import com.mitavio.niis.model.app.Application;

import java.awt.BorderLayout;
import java.awt.Image;
import java.util.UUID;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

import org.jdesktop.swingx.JXPanel;

public abstract class AbstractAppTabPanel extends JXPanel  {

    /**
     * Field initializers run after super() and before this body, so tabButton already exists when
     * initComponents sets the layout.
     */
    public AbstractAppTabPanel(){
        super();
        initComponents();
    } 
    
    public String getTabText(){
        return tabButton.getText();
    }
    
    /**
     * @param image
     */
    public void setTabIcon(Image image){
        // Wraps the image in a new ImageIcon on each call, replacing the previous icon.
        tabButton.setIcon(new ImageIcon(image));
    }
    
    public void setTabText(String text){
        tabButton.setText(text);
    }
    
    public javax.swing.AbstractButton getTabButton(){
        return tabButton;
    }
    ///////////////////////////// 以下抽象方法//////////////////////////////////
    /**
     * 在该方法中完成数据加载等初始化工作。
     */
    public abstract void onInit();
    
    /**
     * 每个Tab组件的唯一标识。
     */
    public abstract String getComponentUUID();
    
    /**
     * 在显示tab时被调用。
     */
    public void onShow() {}
    
    /**
     * 在隐藏tab时被调用。
     */
    public void onHide(){}
    
    /**
     * 在销毁tab时被调用。
     */
    public abstract void onDestroy();
    
    protected String getTabID(){
        return myTabId;
    }
    
    //////////////////////////// 以下私有数据/////////////////////////////////
    protected JToggleButton tabButton  = new JToggleButton();
    /**
     * The class's simple name plus a random UUID in brackets, so two tabs of the same class still
     * get distinct IDs.
     */
    private String myTabId = this.getClass().getSimpleName() + '['
            + UUID.randomUUID() + ']';
    
    private Application appInfo = null;// 保存实际Application实体

    public Application getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(Application appInfo) {
        this.appInfo = appInfo;
    }
    
    
    
    private void initComponents(){         
        this.setLayout(new BorderLayout());
    }
   
}
