package com.mitavio.niis.common;

import java.text.DecimalFormat;
import java.util.ResourceBundle;

public class NiisErrCodeUtil {

	private static final String MAP_FILE = "com.mitavio.niis.common.errcode";

	private static DecimalFormat df = new DecimalFormat("0000");
	private static ResourceBundle errorBundle = ResourceBundle.getBundle(MAP_FILE);

	/**
	 * The code is formatted with at least four digits before lookup, so 5 becomes "0005" while
	 * 60001 stays "60001". Synchronized, since the shared formatter is not safe across threads.
	 */
	public static synchronized String getExplain(int errcode) {
		try {
			String codeString = df.format(errcode);
			return errorBundle.getString(codeString);
		} catch (Exception ex) {
			ex.printStackTrace();
			return errorBundle.getString("unknown");
		}
	}

}
