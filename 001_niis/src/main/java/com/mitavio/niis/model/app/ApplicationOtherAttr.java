/*
 * A serializable key/value attribute of an application, with a comparison that looks at both
 * fields and nothing else.
 */
package com.mitavio.niis.model.app;

import com.mitavio.niis.service.utils.EquallyChecker;

import java.io.Serializable;

/**
 * 应用的其他属性（键值对）
 */
public class ApplicationOtherAttr implements Serializable {
    private static final long serialVersionUID = 1L;

    /**属性名*/
    private String key;
    /**属性值*/
    private String value;

    public String getKey() {
        return key;
    }
    public void setKey(String key) {
        this.key = key;
    }
    public String getValue() {
        return value;
    }
    public void setValue(String value) {
        this.value = value;
    }
    /**
     * 根据指定的对象与当前对象属性字段等值比较
     * @param that 指定的对象
     * @return 字段等值为true，否则false
     */
    public boolean isAttrFieldEqualls(ApplicationOtherAttr that){
        if(that == null) return false;
        // The key and the value must both match, and each goes through EquallyChecker.stringEquals
        // with true as its third argument, so the two fields follow the same comparison rule.
        return  EquallyChecker.stringEquals(getKey(), that.getKey(), true) &&
                EquallyChecker.stringEquals(getValue(), that.getValue(), true);
    }
}
