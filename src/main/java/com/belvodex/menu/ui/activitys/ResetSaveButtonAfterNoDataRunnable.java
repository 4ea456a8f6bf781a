/*
 * Restores the save button's text, clickability, enabled state and normal background.
 * UploadOrderTask posts it 2000 ms after a result whose status is neither 0 nor 1.
 */
package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.R;

final class ResetSaveButtonAfterNoDataRunnable implements Runnable {
    final UploadOrderTask task;

    ResetSaveButtonAfterNoDataRunnable(UploadOrderTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.activity.saveButton.setText("帮我保存这条美食记录");
        task.activity.saveButton.setClickable(true);
        task.activity.saveButton.setEnabled(true);
        task.activity.saveButton.setBackgroundResource(R.drawable.fq_order_add_dish_normal);
    }
}
