package com.dortefen.android.lib.util.commons;

public final class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null and for "".
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * The string without leading and trailing blanks; null gives "".
     */
    public static String clean(String s) {
        return s == null ? "" : s.trim();
    }
}
