package com.belvodex.menu.business.ugctask;

import com.belvodex.menu.beans.UgcTask;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.common.task.BaseAsyncTask;

/**
 * Stores the option chosen in step two (1 to 3, the first parameter) on the task's local record.
 */
final class OptionSubmitTask extends BaseAsyncTask {

    final UgcTaskStepTwo stepTwo;

    OptionSubmitTask(UgcTaskStepTwo stepTwo) {
        super();
        this.stepTwo = stepTwo;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        UgcTask task = stepTwo.getTask();
        task.setOption((Integer) params[0]);
        return ServiceLocator.getRecordService(stepTwo.getContext()).updateUgcTaskData(task);
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        // Options can be clicked again once the option is stored.
        UgcTaskStepTwo.clearSubmitTask(stepTwo);
    }
}
