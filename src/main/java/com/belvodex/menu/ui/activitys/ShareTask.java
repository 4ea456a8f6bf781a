/*
 * Shares the text in params[0], with the image at activity.imagePath, to each checked target in
 * the background, then deletes that image file. result[0] holds the sina code and result[1] the qq
 * code. onPreExecute disables the send button and shows loading. onPostExecute re-enables the
 * button, shows success or error, and after an error starts a timer that hides the status layout.
 */
package com.belvodex.menu.ui.activitys;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.belvodex.menu.R;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.common.TimerFactory;
import com.dortefen.android.lib.util.commons.PreferenceUtil;

import java.io.File;

/**
 * 分享的异步任务
 */
public final class ShareTask extends AsyncTask<String, Void, int[]> {
    final PersonShareActivity activity;
    public ShareTask(PersonShareActivity activity) {
        this.activity =activity;
    }
    @Override
    protected final int[] doInBackground(final String... params) {
        // -1 stays for an unchecked target, and the success check treats it like 0, so sharing to
        // one target alone can still succeed.
        int[] result = new int[]{-1, -1};
        if (activity.sinaCheckBox.isChecked()) {

            result[0] = activity.sinaAuth.share(params[0], activity.imagePath);
        }

        if (activity.qqCheckBox.isChecked()) {

            result[1] = activity.qqAuth.share(params[0], activity.imagePath);
        }

        // The image file is deleted after both attempts, whatever their results.
        if (!TextUtils.isEmpty(activity.imagePath)) {

            File tempImageFile = new File(activity.imagePath);
            if (tempImageFile.exists()) {
                tempImageFile.delete();
            }
        }

        return result;
    }

    @Override
    protected final void onPostExecute(int[] result) {
        super.onPostExecute(result);
        int sinaResult = result[0];
        int qqResult = result[1];
        activity.rightButton.setEnabled(true);

        // Success needs both codes to be 0 or -1. For example, {0, -1} succeeds and logs only "1",
        // while {0, 6} goes to the error branch.
        if ((sinaResult == 0 || sinaResult == -1) && (qqResult == 0 || qqResult == -1)) {

            activity.bodyLayout.showSuccess(R.string.person_share_success);

            if (!TextUtils.isEmpty(activity.shareType)) {

                if (sinaResult == 0) {
                    EventTracker.trackEvent(activity.getBaseContext(), activity.shareType, "1");
                }

                if (qqResult == 0) {
                    EventTracker.trackEvent(activity.getBaseContext(), activity.shareType, "2");
                }
            }
        } else {

            // The two targets are checked separately, so each failing one calls showError.
            if (sinaResult > 0) {

                int tip = R.string.person_share_sina_error;


                switch (sinaResult) {
                    case 21314:
                    case 21315:
                    case 21316:
                    case 21317:
                    case 21327:
                        // For these listed codes the saved sina token is blanked and its box
                        // unchecked. The auth-timeout text replaces the generic sina error.
                        PreferenceUtil.putString(activity.getBaseContext(), "sina_access_token", "");
                        activity.sinaCheckBox.setChecked(false);
                        tip = R.string.person_share_auth_timeout;
                        break;
                    default:
                        break;
                }

                activity.bodyLayout.showError(tip);
            }

            // qq code 6 gets its own message and keeps the token. Other positive codes use the
            // generic text, unless they are among the listed codes.
            if (qqResult == 6) {

                activity.bodyLayout.showError(R.string.person_share_qq_error1);
            } else if (qqResult > 0) {

                int tip = R.string.person_share_qq_error;

                switch (qqResult) {
                    case 100013:
                    case 100014:
                    case 100015:
                    case 100016:
                        PreferenceUtil.putString(activity.getBaseContext(), "qq_access_token", "");
                        activity.qqCheckBox.setChecked(false);
                        tip = R.string.person_share_auth_timeout;
                        break;

                    default:
                        break;
                }

                activity.bodyLayout.showError(tip);
            }

            // Only the failure branch starts the timer. A success state stays on screen.
            TimerFactory.startDelayedTimer(new ShareProgressCallback(this));
        }
    }

    protected void onPreExecute() {

        activity.rightButton.setEnabled(false);
        activity.bodyLayout.showLoading(R.string.person_share_loading);
    }
}
