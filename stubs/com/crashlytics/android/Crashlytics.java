// Stand-in for the Crashlytics SDK's Crashlytics class (com.crashlytics.android), as the app calls
// it: start(Context) and logException(Throwable). Nothing is sent anywhere: reports go to
// android.util.Log under the tag "Crashlytics", and start() also logs uncaught exceptions before
// handing them to the handler that was in place.
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

public class Crashlytics {

    static final String TAG = "Crashlytics";
    private static boolean started;

    public static synchronized void start(Context context) {
        if (started) {
            return;
        }
        started = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable error) {
                Log.e(TAG, "uncaught in " + thread.getName(), error);
                if (previous != null) {
                    previous.uncaughtException(thread, error);
                }
            }
        });
        Log.i(TAG, "started for " + (context == null ? null : context.getPackageName()));
    }

    public static void logException(Throwable error) {
        Log.w(TAG, "non-fatal: " + error, error);
    }
}
