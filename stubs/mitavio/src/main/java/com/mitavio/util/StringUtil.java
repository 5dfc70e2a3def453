package com.mitavio.util;

/**
 * Stand-in for the maker's string helpers.
 */
public class StringUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
