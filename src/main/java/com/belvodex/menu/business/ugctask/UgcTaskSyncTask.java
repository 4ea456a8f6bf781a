/*
 * Deletes the step's current task through the record service off the main thread. The Boolean
 * result decides what follows. On success it starts UgcTaskSyncService to fetch fresh data and
 * then calls the step's listener. On failure neither happens.
 */
package com.belvodex.menu.business.ugctask;

import android.content.Intent;

import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.common.task.BaseAsyncTask;
import com.belvodex.menu.service.UgcTaskSyncService;

/**
 * 放弃当前任务，成功后启动同步服务
 */
final class UgcTaskSyncTask extends BaseAsyncTask {

    final UgcTaskStepThree stepThree;

    private UgcTaskSyncTask(UgcTaskStepThree stepThree) {
        super();
        this.stepThree = stepThree;
    }

    UgcTaskSyncTask(UgcTaskStepThree stepThree, byte b) {
        this(stepThree);
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        // The task is read from the step when the deletion runs, not when the deletion task was
        // created.
        return ServiceLocator.getRecordService(this.stepThree.getContext()).deleteUgcTask(
                this.stepThree.getTask().getId());
    }

    @Override
    protected final void onPostExecute(Object result) {
        Boolean syncSucceeded = (Boolean) result;
        super.onPostExecute(syncSucceeded);
        if (syncSucceeded) {
            // start service to get latest data back
            this.stepThree.getContext().startService(
                    new Intent(this.stepThree.getContext(), UgcTaskSyncService.class));
            // notify the listener
            if (this.stepThree.listener != null) {
                this.stepThree.listener.onSyncCompleted();
            }
        }
        // Cleared on every outcome, so a failed deletion can be retried from the discard dialog.
        this.stepThree.syncTask = null;
    }
}
