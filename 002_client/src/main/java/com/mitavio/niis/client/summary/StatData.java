/*
 * Empty type for statistics results passed through StatDataHelper and its listeners.
 */
package com.mitavio.niis.client.summary;

public class StatData {
	
}
