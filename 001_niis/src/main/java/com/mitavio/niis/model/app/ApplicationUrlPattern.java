/*
 * A serializable URL pattern entry of an application, identified by an id, with a comparison that
 * covers both fields.
 */
package com.mitavio.niis.model.app;

import com.mitavio.niis.service.utils.EquallyChecker;

import java.io.Serializable;

/**
 * 应用的URL匹配项
 */
public class ApplicationUrlPattern implements Serializable {
    private static final long serialVersionUID = 1L;

    /**匹配项ID*/
    private String id;
    /**URL匹配式*/
    private String pattern;

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getPattern() {
        return pattern;
    }
    public void setPattern(String pattern) {
        this.pattern = pattern;
    }
    /**
     * 根据指定的对象与当前对象属性字段等值比较
     * @param that 指定的对象，为null时返回false
     * @return 字段等值为true，否则false
     */
    public boolean isAttrFieldEqualls(ApplicationUrlPattern that){
        if(that == null) return false;
        // The id must match exactly, with two nulls counting as equal. The pattern goes through
        // EquallyChecker.stringEquals with true, so only the pattern follows that helper's rule.
        return  (getId() == null ? that.getId() == null : getId().equals(that.getId())) &&
                EquallyChecker.stringEquals(getPattern(), that.getPattern(), true);
    }
}
