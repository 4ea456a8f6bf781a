package com.dortefen.android.lib.util.commons;

import android.os.AsyncTask;

public final class AsyncTaskHelper {

    private AsyncTaskHelper() {
    }

    /**
     * Cancels a task that has not finished, interrupting it if it is running. A null or finished
     * task is left alone.
     */
    public static void cancelTask(AsyncTask<?, ?, ?> task) {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancel(true);
        }
    }
}
