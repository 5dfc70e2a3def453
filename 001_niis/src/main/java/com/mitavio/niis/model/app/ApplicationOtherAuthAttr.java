/*
 * Its own serialVersionUID lets it serialize as a distinct class while it carries only inherited
 * state.
 */
package com.mitavio.niis.model.app;

/**
 * 应用的其他认证属性（键值对），字段与比较方式同其他属性
 */
public class ApplicationOtherAuthAttr extends ApplicationOtherAttr {
    private static final long serialVersionUID = 1L;
}
