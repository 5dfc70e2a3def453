/*
 * Process-wide key/value store shared by the client: one lazily created map, with string constants
 * naming its entries, such as the server address the agents read to build RPC URLs.
 */
package com.mitavio.niis.client;

import java.util.HashMap;

public class NIISClientContext extends HashMap<String, Object> {
	public static final String CURRENT_USER = "CURRENT_USER";
	public static final String CUR_USMS_TOKEN = "CUR_USMS_TOKEN";
	public static final String CUR_OAUSER_PASSWORD = "CUR_PASSWORD";
	public static final String CURRENT_USER_APPINFOS = "CURRENT_USER_APPINFOS";
	public static final String CUR_USER_LOGIN_INFOS = "CUR_USER_LOGIN_INFO";
	public static final String CUR_NIIS_SERVER_ADDR = "CUR_NIIS_SERVER_ADDR";
	
	private NIISClientContext() {
		
	}
	
	private static NIISClientContext context = null;
	
	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized NIISClientContext getContext() {
		if (context == null) {
			context = new NIISClientContext();
		}
		
		return context;
	}
	
	public static boolean useSwtWebRenderer = true;
}
