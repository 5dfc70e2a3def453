/*
 * Keeps a properties file for each login name that maps application ids to "true" or "false",
 * recording whether each application should log in automatically. getInstance returns one shared
 * helper and builds a new one, reloading the file, whenever the login name changes. The query
 * methods read the loaded properties, and setAutoLogin writes each change straight back to disk.
 */
package com.mitavio.niis.client.utils;

import com.mitavio.util.PropertyTool;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

/**
 * <p>
 * Title: AutoLoginConfigHelper
 * </p>
 * <p>
 * Description: 自动登录配置信息辅助类,用于获取配置文件中保存的是否要开启自动登录的key
 * </p>
 */
public class AutoLoginConfigHelper {
    /**
     * Login name the current instance was built for; it also supplies the file name for every
     * save.
     */
    private static String         curLoginName = null;
    private Properties            prop         = null;
    private static AutoLoginConfigHelper instance = null;
    
    public static synchronized AutoLoginConfigHelper getInstance(String loginName) {
        if (loginName == null) {
            loginName = "";
        }
        // A null name counts as "", so its file is named "_al.cfg". The same name as last time
        // reuses the instance, and any other name replaces it.
        if (loginName.equals(curLoginName)) {
            if (instance==null) {
                instance = new AutoLoginConfigHelper(curLoginName);
            }
        } else {
            curLoginName = loginName;
            instance = new AutoLoginConfigHelper(curLoginName);
        }
        return instance;
    }

    private AutoLoginConfigHelper(String loginName) {
        curLoginName = loginName;
        try {
            prop = PropertyTool.loadProperty(new File(System.getProperty("user.home"),".niis"),"client",loginName+"_al.cfg");
        } catch (IOException ex) {
            // Any load failure, such as a missing file, falls back to an empty set, which
            // initCfgFile also tries to write out.
            prop = initCfgFile();
        }catch(Exception ex){
            prop = initCfgFile();
        }
    }
    
    private Properties initCfgFile(){
        prop = new Properties();
        try {
            PropertyTool.saveProperty(prop, new File(System.getProperty("user.home"),".niis"),"client",curLoginName+"_al.cfg");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return prop;
    }
    
    public boolean needConfig(String appId){
        return prop.getProperty(appId) == null;
    }
    
    /**
     * Only the exact string "true" enables auto login; a missing id or any other value gives
     * false.
     */
    public boolean isUseAutoLogin(String appId){
        String al = prop.getProperty(appId);
        if (al!=null && "true".equals(al)) {
            return true;
        }
        return false;
    }
    
    public void setAutoLogin(String appId,boolean autoLogin){
        if (autoLogin) {
            prop.put(appId, "true");
        } else {
            prop.put(appId, "false");
        }
        try {
            PropertyTool.saveProperty(prop, new File(System.getProperty("user.home"),".niis"),"client",curLoginName+"_al.cfg");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
