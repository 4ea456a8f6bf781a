/*
 * Handles the discard dialog's two buttons. The left one starts a deletion task for the current
 * step's task and closes the dialog. The right one only closes it.
 */
package com.belvodex.menu.business.ugctask;

import com.belvodex.menu.ui.views.TwoButtonListener;

final class DiscardDialogListener implements TwoButtonListener {
    final UgcTaskStepThree stepThree;

    DiscardDialogListener(UgcTaskStepThree stepThree) {
        this.stepThree = stepThree;
    }

    @Override
    public final void onLeftClick() {
        // The null check stops a second deletion from starting while one is still running.
        if (null == this.stepThree.syncTask) {
            this.stepThree.syncTask = new UgcTaskSyncTask(this.stepThree, (byte) 0);
            this.stepThree.syncTask.execute(new Void[0]);
        }
        this.stepThree.discardDialog.dismiss();
    }

    @Override
    public final void onRightClick() {
        this.stepThree.discardDialog.dismiss();
    }
}
