/*
 * Single-button listener for an OCR build dialog: it closes the dialog first, then calls recognize
 * on the activity again so the user can retake the picture.
 */
package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.ui.views.CommonDialog;
import com.belvodex.menu.ui.views.SingleButtonListener;

final class OCRBuildBackCallback implements SingleButtonListener {
    final OCRBuildActivity activity;
    final CommonDialog dialog;
    
    OCRBuildBackCallback(OCRBuildActivity activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onSingleClick() {// 重新拍摄
        dialog.cancel();
        activity.recognize();
    }
}
