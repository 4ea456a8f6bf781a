package com.dortefen.android.lib.util.commons;

/**
 * Log tags made from class names.
 */
public final class LogTags {

    /** Android rejects tags longer than this in Log.isLoggable. */
    private static final int MAX_TAG_LENGTH = 23;

    private LogTags() {
    }

    /** The class's simple name, cut to 23 characters. */
    public static String makeLogTag(Class<?> cls) {
        String tag = cls.getSimpleName();
        return tag.length() > MAX_TAG_LENGTH ? tag.substring(0, MAX_TAG_LENGTH) : tag;
    }
}
