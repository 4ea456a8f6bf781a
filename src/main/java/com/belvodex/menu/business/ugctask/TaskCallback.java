package com.belvodex.menu.business.ugctask;

import com.belvodex.menu.R;
import com.belvodex.menu.beans.UgcTask;
import com.belvodex.menu.business.LocationInfo;
import com.belvodex.menu.common.LocationCallback;
import com.belvodex.menu.common.ServiceLocator;
import com.dortefen.android.lib.util.commons.ToastUtils;

/**
 * Takes the fix that step one asked for: its coordinates become the task's location, which is
 * stored, and the step is finished.
 */
final class TaskCallback implements LocationCallback {

    final UgcTaskStepOne stepOne;

    TaskCallback(UgcTaskStepOne stepOne) {
        this.stepOne = stepOne;
    }

    @Override
    public final void onSuccess(LocationInfo info) {
        stepOne.locationTask = null;
        UgcTask task = stepOne.getTask();
        // The fix itself is the parent info.
        task.setLatitude(info.getParentLatitude());
        task.setLongitude(info.getParentLongitude());
        ServiceLocator.getRecordService(stepOne.getContext()).updateUgcTaskData(task);
        stepOne.setFinished(true);
    }

    @Override
    public final void onFailure() {
        // One attempt failed; the observer stays registered and reports the next fix.
    }

    @Override
    public final void onEmpty() {
        stepOne.locationTask = null;
        UgcTaskStepOne.resetLocationButton(stepOne);
        ToastUtils.showToast(stepOne.getContext(), R.string.prompt_location_failed);
    }
}
