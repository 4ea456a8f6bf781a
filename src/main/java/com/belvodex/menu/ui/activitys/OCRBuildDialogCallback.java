/*
 * Listener for the confirmation dialog shown for the drawn OCR selection: cancel clears the paint
 * view, and submit starts a new OCRUploadTask on the current bitmap.
 */
package com.belvodex.menu.ui.activitys;

import android.graphics.Bitmap;

import com.belvodex.menu.common.TaskUtils;
import com.belvodex.menu.ui.views.CommonDialog;
import com.belvodex.menu.ui.views.TwoButtonListener;

final class OCRBuildDialogCallback implements TwoButtonListener {
	final OCRBuildActivity activity;
	final CommonDialog dialog;
	
	OCRBuildDialogCallback(OCRBuildActivity activity, CommonDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
    public final void onLeftClick() {// 取消
        activity.paintView.clear();
        dialog.cancel();
    }

    @Override
    public final void onRightClick() {// 提交识别
        // Any recognize task still running is cancelled first, so only the newest upload delivers
        // a result.
        TaskUtils.cancelTask(activity.recognizeTask);
        activity.recognizeTask = new OCRUploadTask(activity,
                Bitmap.createBitmap(activity.currentBitmap));
        activity.recognizeTask.execute(new Void[0]);
        dialog.cancel();
    }
}
