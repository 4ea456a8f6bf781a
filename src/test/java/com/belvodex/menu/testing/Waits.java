package com.belvodex.menu.testing;

import static org.junit.Assert.fail;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLooper;

/**
 * Waits for the app's background threads (BackgroundExecutor, task pools, AsyncTask): idles the main
 * looper until a condition holds, for at most a few seconds.
 */
public final class Waits {

    private Waits() {
    }

    public static void until(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 8000;
        Exception last = null;
        while (true) {
            // lets the clock run with real time, so animations and delayed posts come due
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
            } catch (Exception notYet) {
                last = notYet;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what + (last != null ? " (last: " + last + ")" : ""));
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                fail("interrupted waiting for " + what);
            }
        }
    }
}
