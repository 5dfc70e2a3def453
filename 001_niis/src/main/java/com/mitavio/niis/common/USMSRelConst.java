package com.mitavio.niis.common;

/**
 * 单点登录相关常量
 */
public class USMSRelConst {

	/**
	 * NIIS在USMS中的模块唯一标识
	 */
	public static final String NIIS_USMS_MODULE_ID = "niis-module-mgmt";
}
