package com.mitavio.util;

/**
 * Stand-in for the maker's system information helpers.
 */
public class SystemInfo {
    public static boolean isWindows() {
        return System.getProperty("os.name", "").toLowerCase().startsWith("windows");
    }
}
