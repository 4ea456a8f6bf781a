/*
 * Shows a loading overlay over the edit activity's bottom layout. It then starts a
 * LoadShareTextsTask for the current order, after cancelling any earlier one.
 */
package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.R;
import com.belvodex.menu.common.TaskUtils;
import com.belvodex.menu.ui.views.LoadingOverlay;

final class EditDishesLoadRunnable implements Runnable {
    final EditDishesActivity activity;

    EditDishesLoadRunnable(EditDishesActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        // The height is read first and then given to the overlay's view, so the overlay matches
        // the bottom layout.
        int height = this.activity.bottomLayout.getHeight();
        this.activity.loadingView = new LoadingOverlay(this.activity, this.activity.bottomLayout);
        this.activity.loadingView.getView().getLayoutParams().height = height;
        this.activity.loadingView.showLoadingRes(R.string.public_loading_msg_default);
        // The task held in dishListView is cancelled before it is replaced, so only one load runs.
        TaskUtils.cancelTask(this.activity.dishListView);
        this.activity.dishListView = new LoadShareTextsTask(this.activity);
        // The order's raw id is passed as the task's single string parameter.
        this.activity.dishListView.execute(new String[]{String.valueOf(this.activity.orderBean.getRaw_id())});
    }
}
