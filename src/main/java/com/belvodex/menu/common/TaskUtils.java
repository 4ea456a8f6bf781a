/*
 * Cancels a BaseAsyncTask unless it is null or already reports FINISHED, so callers can pass a
 * task in any state.
 */
package com.belvodex.menu.common;

import com.belvodex.menu.common.task.BaseAsyncTask;
import com.belvodex.menu.common.task.TaskStatus;
import com.dortefen.android.lib.util.commons.LogTags;

public class TaskUtils {
    private static final String TAG = LogTags.makeLogTag(TaskUtils.class);

    public static void cancelTask(BaseAsyncTask<?, ?, ?> task) {
        if (task != null && task.getStatus() != TaskStatus.FINISHED) {
            task.cancel();
        }
    }
}
