/*
 * Restores the save button's text, clickability, enabled state and normal background.
 * UploadOrderTask posts it 2000 ms after an upload result with status 1, so the user can save
 * again.
 */
package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.R;

final class ResetSaveButtonAfterFailRunnable implements Runnable {
    final UploadOrderTask task;

    ResetSaveButtonAfterFailRunnable(UploadOrderTask task) {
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
