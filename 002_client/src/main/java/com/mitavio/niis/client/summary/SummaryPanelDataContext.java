/*
 * Global map of StatDataHelper instances keyed by string, plus attribute names for a summary
 * panel's block key and helper class.
 */
package com.mitavio.niis.client.summary;

import java.util.HashMap;
import java.util.Map;

public class SummaryPanelDataContext {
	public static final String ATTR_SUMMARY_PANEL_BLOCK_KEY="summary_panel_block_key";
	public static final String ATTR_SUMMARY_PANEL_HELPER_CLASS_NAME="summary_panel_helper_class_name";
	
	public static Map<String,StatDataHelper> helpers = new HashMap<String,StatDataHelper>();
}
