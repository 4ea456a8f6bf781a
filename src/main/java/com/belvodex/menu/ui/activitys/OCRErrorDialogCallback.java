/*
 * Listener for the dialog OCRUploadTask shows when the server answers without a usable dish list:
 * the left button clears the drawing so the user can redraw, and the right button goes back to
 * retake the photo. Each choice closes the dialog and is logged.
 */
package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.ui.views.CommonDialog;
import com.belvodex.menu.ui.views.TwoButtonListener;

final class OCRErrorDialogCallback implements TwoButtonListener {
	final OCRUploadTask task;
	final CommonDialog dialog;

	OCRErrorDialogCallback(OCRUploadTask task, CommonDialog dialog) {
		this.task = task;
		this.dialog = dialog;
	}
	
	@Override
    public final void onLeftClick() {// 重画
        task.activity.paintView.clear();
        dialog.cancel();
        EventTracker.trackEvent(task.activity.getBaseContext(), "ocr_paint_doagain");
    }

    @Override
    public final void onRightClick() {// 重新拍摄
        task.activity.onBackPressed();
        dialog.cancel();
        EventTracker.trackEvent(task.activity.getBaseContext(), "ocr_paint_photographagain");
    }
}
