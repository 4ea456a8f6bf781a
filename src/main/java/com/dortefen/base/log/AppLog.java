package com.dortefen.base.log;

import android.util.Log;

import com.dortefen.lib.core.DebugConfig;

/**
 * The app's log, written to {@link Log}. Debug output is written only while
 * {@link DebugConfig#enabled} is on; warnings, errors and records always are.
 */
public final class AppLog {

    private AppLog() {
    }

    public static void debug(String tag, String msg) {
        if (DebugConfig.enabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    /** An error worth reporting only while debugging. */
    public static void debugError(String tag, String msg, Throwable t) {
        if (DebugConfig.enabled) {
            Log.e(tag, String.valueOf(msg), t);
        }
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    /** Records an event at INFO level; callers decide whether it is worth recording. */
    public static void record(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void record(String tag, String msg, Throwable t) {
        Log.i(tag, String.valueOf(msg), t);
    }
}
