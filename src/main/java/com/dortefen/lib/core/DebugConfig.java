package com.dortefen.lib.core;

import android.util.Log;

/**
 * Debug switch of the libraries: debug logs and debug records are written only while it is on.
 */
public final class DebugConfig {

    /** Whether debug output is on. Off until {@link #configure(String)} turns it on. */
    public static volatile boolean enabled;

    private DebugConfig() {
    }

    /**
     * Turns debug output on when the system lets the given log tag print at DEBUG level, e.g.
     * after {@code adb shell setprop log.tag.<tag> DEBUG}, and off otherwise.
     */
    public static void configure(String tag) {
        enabled = Log.isLoggable(tag, Log.DEBUG);
    }
}
