/*
 * Models one node of an application tree, which is either an application or a category. A node
 * links upward through parent and parentId and downward through childrens. It holds display,
 * launch and authentication settings, plus three attribute lists: URL patterns, looked up by id,
 * and other attributes and other auth attributes, both looked up by key. Tab icons are stored as
 * byte arrays and converted to and from BufferedImage through ImageUtils on each call.
 * isAttrFieldEqualls compares two nodes field by field and hands the three lists to helper
 * methods; it ignores parent, childrens, nodeLevel, sort, timestamps and both USMS permission
 * fields.
 */
package com.mitavio.niis.model.app;

import com.mitavio.niis.service.utils.EquallyChecker;
import com.mitavio.niis.service.utils.ImageUtils;

import java.awt.image.BufferedImage;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 应用（也包含分类节点）的数据对象
 */
public class Application implements Serializable, Cloneable {
    private static final long serialVersionUID = -8510330247941467741L;

    /**
     * These are the values appType is meant to hold; the field is an unchecked String, and
     * isAttrFieldEqualls compares it through EquallyChecker like the other text fields.
     */
    public static final String APP_TYPE_APP = "app";
    public static final String APP_TYPE_CATEGORY = "category";

    public static final String ROOT_NODE = "ROOT";//根节点的ID

    public static final String INTEGRATION_TYPE_WEB = "Web";
    public static final String INTEGRATION_TYPE_JAVA_CLIENT = "Java客户端";

    /**
     * These are values for usmsPermissionSyncStatus; that field and usmsPermissionId are left out
     * of isAttrFieldEqualls, so a change in sync status alone does not make two nodes unequal.
     */
    public static final String USMS_PERMISSION_SYNC_STATUS_SYNCED = "psyned";//权限同步状态：已同步
    public static final String USMS_PERMISSION_SYNC_STATUS_UNSYNC = "unsync";//权限同步状态：未同步

    //认证方式
    public static final String AUTH_TYPE_USMS_AUTH = "USMS认证";//正常设置认证
    /**
     * The auto-login fields (autoLoginUrlPattern, autoLoginJS, useCaptcha, fetchCaptchaPicUrlJS,
     * loginResultJS) exist on every node whatever authType holds, and isAttrFieldEqualls compares
     * them in all cases.
     */
    public static final String AUTH_TYPE_AUTO_LOGIN = "自动登陆";//自动登陆
    public static final String AUTH_TYPE_OTHER = "其他方式";
    public static final String AUTH_TYPE_NO_AUTH = "无认证";

    // api 应用相关属性名
    public static final String APP_API_APP_ID_KEY = "API_APP_ID";
    /**
     * Key strings for API settings; the key lookups in this class match with case-sensitive
     * String.equals, so a key must be spelled exactly.
     */
    public static final String APP_API_PASSWORD_KEY = "API_PASSWORD";

    /**应用ID*/
    private String id;
    /**父级应用*/
    private Application parent;
    /**父级应用ID*/
    private String parentId;
    /**应用类型（app|category）*/
    private String appType;
    /**节点深度*/
    private int nodeLevel;
    /**应用描述介绍*/
    private String description;
    /**应用名称*/
    private String name;
    /**访问选项卡名称*/
    private String tabName;
    /**集成方式*/
    private String integeationType;
    /**选项卡图标(16*16)*/
    private byte[] tabIcon16Bytes;
    /**选项卡图标(32*32)*/
    private byte[] tabIcon32Bytes;
    /**首页URL*/
    private String homeURL;
    /**浏览器类型*/
    private BrowserType browserType;
    /**Java客户端主面板类名*/
    private String javaClientMainPanel;
    /**排序值*/
    private int sort;
    /**对应的USMS权限ID*/
    private String usmsPermissionId;
    /**权限同步状态*/
    private String usmsPermissionSyncStatus;
    /**认证方式*/
    private String authType;
    /**USMS登陆词法替换规则*/
    private String usmsLoginTokenReplacePhase;
    /**自动登陆匹配的URL正则式*/
    private String autoLoginUrlPattern;
    /**自动登陆的JS*/
    private String autoLoginJS;
    /**是否使用验证码*/
    private boolean useCaptcha;
    /**获取验证码的图片URLJS*/
    private String fetchCaptchaPicUrlJS;
    /**登陆是否成功的JS*/
    private String loginResultJS;
    /**其他认证属性列表*/
    private List<ApplicationOtherAuthAttr> otherAuthAttrList = new ArrayList<ApplicationOtherAuthAttr>();
    /**创建时间*/
    private Date createTime;
    /**最后修改时间*/
    private Date updateTime;

    /**子集应用和分类节点的集合*/
    private List<Application> childrens = new ArrayList<Application>();
    /**其他属性列表*/
    private List<ApplicationOtherAttr> otherAttrList = new ArrayList<ApplicationOtherAttr>();
    /**URL匹配列表*/
    private List<ApplicationUrlPattern> urlPatternList = new ArrayList<ApplicationUrlPattern>();


    public String getParentId() {
        return parentId;
    }
    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
    public String getUsmsPermissionId() {
        return usmsPermissionId;
    }
    public void setUsmsPermissionId(String UsmsPermissionId) {
        this.usmsPermissionId = UsmsPermissionId;
    }
    public BrowserType getBrowserType() {
        return browserType;
    }
    public void setBrowserType(BrowserType browserType) {
        this.browserType = browserType;
    }
    public Date getCreateTime() {
        return createTime;
    }
    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
    public String getHomeURL() {
        return homeURL;
    }
    public void setHomeURL(String homeURL) {
        this.homeURL = homeURL;
    }
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public int getSort() {
        return sort;
    }
    public void setSort(int sort) {
        this.sort = sort;
    }
    public String getTabName() {
        return tabName;
    }
    public void setTabName(String tabName) {
        this.tabName = tabName;
    }
    public String getIntegeationType() {
        return integeationType;
    }
    public void setIntegeationType(String type) {
        this.integeationType = type;
    }
    public Date getUpdateTime() {
        return updateTime;
    }
    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
    /**
     * Returns the live list, so adding a child through it changes this node directly; setChildrens
     * swaps the list reference without setting parent or parentId on the children.
     */
    public List<Application> getChildrens() {
        return childrens;
    }
    public void setChildrens(List<Application> childrens) {
        this.childrens = childrens;
    }
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public String getAppType() {
        return appType;
    }
    public void setAppType(String appType) {
        this.appType = appType;
    }
    /**
     * Stored as given; nothing here computes the level from the parent chain.
     */
    public int getNodeLevel() {
        return nodeLevel;
    }
    public void setNodeLevel(int nodeLevel) {
        this.nodeLevel = nodeLevel;
    }
    public Application getParent() {
        return parent;
    }
    /**
     * parent and parentId are independent fields, and neither setter updates the other, so a
     * caller that moves a node must keep both in step; only parentId counts in isAttrFieldEqualls.
     */
    public void setParent(Application parent) {
        this.parent = parent;
    }
    /**
     * Returns the stored array itself, so writing into it changes this node's icon;
     * setTabIconImage16 replaces the array rather than filling it.
     */
    public byte[] getTabIcon16Bytes() {
        return tabIcon16Bytes;
    }
    public void setTabIcon16Bytes(byte[] tabIcon16Bytes) {
        this.tabIcon16Bytes = tabIcon16Bytes;
    }
    public byte[] getTabIcon32Bytes() {
        return tabIcon32Bytes;
    }
    public void setTabIcon32Bytes(byte[] tabIcon32Bytes) {
        this.tabIcon32Bytes = tabIcon32Bytes;
    }
    /**
     * Decodes the stored bytes through ImageUtils on every call, with no cached image; to keep an
     * edited image, pass it to setTabIconImage16.
     */
    public BufferedImage getTabIconImage16(){
        return ImageUtils.convertBytesToImage(this.tabIcon16Bytes);
    }
    /**
     * Encodes the image through ImageUtils and stores only the resulting bytes; the image object
     * itself is not kept.
     */
    public void setTabIconImage16(BufferedImage bi){
        this.tabIcon16Bytes = ImageUtils.convertImageToBytes(bi);
    }
    public BufferedImage getTabIconImage32(){
        return ImageUtils.convertBytesToImage(this.tabIcon32Bytes);
    }
    public void setTabIconImage32(BufferedImage bi){
        this.tabIcon32Bytes = ImageUtils.convertImageToBytes(bi);
    }
    public String getUsmsPermissionSyncStatus() {
        return usmsPermissionSyncStatus;
    }
    public void setUsmsPermissionSyncStatus(String usmsPermissionSyncStatus) {
        this.usmsPermissionSyncStatus = usmsPermissionSyncStatus;
    }
    public List<ApplicationOtherAttr> getOtherAttrList() {
        return otherAttrList;
    }
    /**
     * A null list is accepted here; isOtherAttrEqualls treats two null lists as equal, while
     * getOtherAttrByKey loops over the list and so needs it to be non-null.
     */
    public void setOtherAttrList(List<ApplicationOtherAttr> otherAttrList) {
        this.otherAttrList = otherAttrList;
    }
    public List<ApplicationUrlPattern> getUrlPatternList() {
        return urlPatternList;
    }
    /**
     * The same null rule holds here: isUrlPatternEqualls accepts two null lists, but
     * getUrlPatternById loops over the list without a check.
     */
    public void setUrlPatternList(List<ApplicationUrlPattern> urlPatternList) {
        this.urlPatternList = urlPatternList;
    }
    public String getJavaClientMainPanel() {
        return javaClientMainPanel;
    }
    public void setJavaClientMainPanel(String javaClientMainPanel) {
        this.javaClientMainPanel = javaClientMainPanel;
    }
    public String getAutoLoginJS() {
        return autoLoginJS;
    }
    public void setAutoLoginJS(String autoLoginJS) {
        this.autoLoginJS = autoLoginJS;
    }
    public String getAutoLoginUrlPattern() {
        return autoLoginUrlPattern;
    }
    public void setAutoLoginUrlPattern(String autoLoginUrlPattern) {
        this.autoLoginUrlPattern = autoLoginUrlPattern;
    }
    public String getFetchCaptchaPicUrlJS() {
        return fetchCaptchaPicUrlJS;
    }
    public void setFetchCaptchaPicUrlJS(String fetchCaptchaPicUrlJS) {
        this.fetchCaptchaPicUrlJS = fetchCaptchaPicUrlJS;
    }
    public String getLoginResultJS() {
        return loginResultJS;
    }
    public void setLoginResultJS(String loginResultJS) {
        this.loginResultJS = loginResultJS;
    }
    public String getAuthType() {
        return authType;
    }
    public void setAuthType(String authType) {
        this.authType = authType;
    }
    public boolean isUseCaptcha() {
        return useCaptcha;
    }
    public void setUseCaptcha(boolean useCaptcha) {
        this.useCaptcha = useCaptcha;
    }
    public String getUsmsLoginTokenReplacePhase() {
        return usmsLoginTokenReplacePhase;
    }
    public void setUsmsLoginTokenReplacePhase(String usmsLoginTokenReplacePhase) {
        this.usmsLoginTokenReplacePhase = usmsLoginTokenReplacePhase;
    }
    public List<ApplicationOtherAuthAttr> getOtherAuthAttrList() {
        return otherAuthAttrList;
    }
    public void setOtherAuthAttrList(List<ApplicationOtherAuthAttr> otherAuthAttrList) {
        this.otherAuthAttrList = otherAuthAttrList;
    }
    /**
     * Linear scan that returns the first pattern whose id equals the argument, so with duplicate
     * ids only the first one can be found; a null id returns null at once and never matches a
     * pattern whose id is null.
     */
    public ApplicationUrlPattern getUrlPatternById(String id){
        if(id == null)
            return null;
        for(ApplicationUrlPattern aup : this.urlPatternList)
            if(id.equals(aup.getId()))
                return aup;
        return null;
    }
    /**
     * Same first-match scan by key with String.equals; a null key returns null.
     */
    public ApplicationOtherAttr getOtherAttrByKey(String key) {
        if(key == null)
            return null;
        for(ApplicationOtherAttr aoa : this.otherAttrList)
            if(key.equals(aoa.getKey()))
                return aoa;
        return null;
    }
    /**
     * Same first-match scan over the auth attribute list.
     */
    public ApplicationOtherAuthAttr getOtherAuthAttrByKey(String key) {
        if(key == null)
            return null;
        for(ApplicationOtherAuthAttr aoaa : this.otherAuthAttrList)
            if(key.equals(aoaa.getKey()))
                return aoaa;
        return null;
    }
    //-------------------------------------------
    /**
     * 根据指定的对象与当前对象属性字段等值比较
     * @param that 指定的对象
     * @return 字段等值为true，否则false
     */
    public boolean isAttrFieldEqualls(Application that){
        // A null argument gives false. id and parentId use inline null-safe equals, and the other
        // strings go through EquallyChecker. browserType is compared by reference with ==. Icons
        // are compared through the strings ImageUtils.getImageMD5 returns for each byte array, not
        // by array reference. The && chain stops at the first difference, so the three list
        // comparisons run only once every scalar field has matched.
        if(that == null) return false;
        return  (getId() == null ? that.getId() == null : getId().equals(that.getId())) &&
                (getParentId() == null ? that.getParentId() == null : getParentId().equals(that.getParentId())) &&
                EquallyChecker.stringEquals(getAppType(), that.getAppType(), true) &&
                getBrowserType() == that.getBrowserType() &&
                EquallyChecker.stringEquals(getDescription(), that.getDescription(), true) &&
                EquallyChecker.stringEquals(getHomeURL(), that.getHomeURL(), true) &&
                EquallyChecker.stringEquals(getIntegeationType(), that.getIntegeationType(), true) &&
                EquallyChecker.stringEquals(getName(), that.getName(), true) &&
                EquallyChecker.stringEquals(getTabName(), that.getTabName(), true) &&
                EquallyChecker.stringEquals(getJavaClientMainPanel(), that.getJavaClientMainPanel(), true) &&
                EquallyChecker.stringEquals(ImageUtils.getImageMD5(this.getTabIcon16Bytes()),ImageUtils.getImageMD5(that.getTabIcon16Bytes()), true) &&
                EquallyChecker.stringEquals(ImageUtils.getImageMD5(this.getTabIcon32Bytes()),ImageUtils.getImageMD5(that.getTabIcon32Bytes()), true) &&
                EquallyChecker.stringEquals(getAuthType(), that.getAuthType(), true) &&
                EquallyChecker.stringEquals(getUsmsLoginTokenReplacePhase(), that.getUsmsLoginTokenReplacePhase(), true) &&
                EquallyChecker.stringEquals(getAutoLoginUrlPattern(), that.getAutoLoginUrlPattern(), true) &&
                EquallyChecker.stringEquals(getAutoLoginJS(), that.getAutoLoginJS(), true) &&
                this.isUseCaptcha() == that.isUseCaptcha() &&
                EquallyChecker.stringEquals(getFetchCaptchaPicUrlJS(), that.getFetchCaptchaPicUrlJS(), true) &&
                EquallyChecker.stringEquals(getLoginResultJS(), that.getLoginResultJS(), true) &&
                isUrlPatternEqualls(that) &&
                isOtherAttrEqualls(that) &&
                isOtherAuthAttrEqualls(that);
    }
    /**
     * 其他属性是否和指定的对象一致
     * @param that 指定对象
     * @return 都一致返回true，否则false
     */
    public boolean isOtherAttrEqualls(Application that) {
        // Two null lists count as equal, and one null list as unequal; after that the sizes must
        // match before any entry is looked at.
        if(that == null) return false;
        if(this.getOtherAttrList()==null){
            if(that.getOtherAttrList() != null)
                return false;
            else return true;
        }else if(that.getOtherAttrList()==null)
            return false;
        if(this.getOtherAttrList().size() != that.getOtherAttrList().size())
            return false;
        // Each entry of this list is looked up by key in that, so order does not matter: [x,y]
        // matches [y,x]. With duplicate keys the lookup always returns the first match, so
        // this=[k1,k1] against that=[k1,k2] compares both entries with that's k1 and returns true
        // when both match.
        for(ApplicationOtherAttr otherAttr : this.getOtherAttrList()){
            ApplicationOtherAttr thatOtherAttr = that.getOtherAttrByKey(otherAttr.getKey());
            if(thatOtherAttr == null)
                return false;
            if(!otherAttr.isAttrFieldEqualls(thatOtherAttr))
                return false;
        }
        return true;
    }
    /**
     * 其他认证属性是否和指定的对象一致
     * @param that 指定对象
     * @return 都一致返回true，否则false
     */
    public boolean isOtherAuthAttrEqualls(Application that) {
        // Same null, size and by-key matching rules as isOtherAttrEqualls, applied to the auth
        // attribute list.
        if(that == null) return false;
        if(this.getOtherAuthAttrList()==null){
            if(that.getOtherAuthAttrList() != null)
                return false;
            else return true;
        }else if(that.getOtherAuthAttrList()==null)
            return false;
        if(this.getOtherAuthAttrList().size() != that.getOtherAuthAttrList().size())
            return false;
        for(ApplicationOtherAuthAttr otherAuthAttr : this.getOtherAuthAttrList()){
            ApplicationOtherAuthAttr thatOtherAuthAttr = that.getOtherAuthAttrByKey(otherAuthAttr.getKey());
            if(thatOtherAuthAttr == null)
                return false;
            if(!otherAuthAttr.isAttrFieldEqualls(thatOtherAuthAttr))
                return false;
        }
        return true;
    }
    /**
     * URL匹配列表是否和指定的对象一致
     * @param that 指定对象
     * @return 都一致返回true，否则false
     */
    public boolean isUrlPatternEqualls(Application that) {
        if(that == null) return false;
        if(this.getUrlPatternList()==null){
            if(that.getUrlPatternList() != null)
                return false;
            else return true;
        }else if(that.getUrlPatternList()==null)
            return false;
        if(this.getUrlPatternList().size() != that.getUrlPatternList().size())
            return false;
        // Here a missing id is not checked for: a possibly null match from getUrlPatternById goes
        // straight to ApplicationUrlPattern.isAttrFieldEqualls, and its result alone decides the
        // outcome.
        for(ApplicationUrlPattern urlPattern : this.getUrlPatternList()){
            ApplicationUrlPattern thatUrlPattern = that.getUrlPatternById(urlPattern.getId());
            if(!urlPattern.isAttrFieldEqualls(thatUrlPattern))
                return false;
        }
        return true;
    }
}
