/*
 * Holds one string constant that identifies the VPN permission.
 */
package com.mitavio.niis.common;

public class NiisPermissionConst {
	public static final String VPN_PERMISSION="VPN_PERMISSION";  //VPN权限唯一标识
}
