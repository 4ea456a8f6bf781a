/*
 * Requests a membership card certificate for the activity's restaurant, using params[0] and the
 * current location. On status "0" the worker thread stores params[0] as the user's phone and saves
 * the card, and onPostExecute returns the card with RESULT_OK and finishes. On any other outcome
 * it shows a failure tip and restores the form it locked in onPreExecute. Either way
 * clearQueryTask runs last.
 */
package com.belvodex.menu.ui.activitys;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.belvodex.menu.Application;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.MembershipCertificateBean;
import com.belvodex.menu.business.membership2.MembershipCardHelper;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.common.task.BaseAsyncTask;
import com.dortefen.android.lib.util.commons.ServiceException;
import com.dortefen.appcommons.exception.ResponseException;

import java.io.IOException;

final class MembershipCardRequestTask extends BaseAsyncTask<String, Void, MembershipCertificateBean> {
    final GetMembershipCardActivity activity;

    MembershipCardRequestTask(GetMembershipCardActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final MembershipCertificateBean doInBackground(String... params) {
        MembershipCertificateBean result = null;
        try {
            // Latitude and longitude are read at call time on the worker thread.
            result = ServiceLocator.getCommentService().getCertificate(params[0], activity.restaurant.getId(), Application.getAppServices().getLocationInfo().getLatitude(), Application.getAppServices().getLocationInfo().getLongitude());

            // Persisting only on status "0" keeps a failed request from changing the stored phone
            // or card.
            if (result != null && "0".equals(result.getStatus())) {
                // 存储手机号
                Application.getCurrentUser().setPhone(params[0]);

                // 存储会员卡信息
                MembershipCardHelper.saveCard(activity.getBaseContext(), Application.getCurrentUser().getUserid(), result.getCard());
            }
        } catch (ResponseException e) {
        } catch (IOException e) {
        } catch (ServiceException e) {
        }

        return result;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();

        activity.progressBar.setVisibility(View.VISIBLE);
        // The button text is cleared while the progress bar shows; the failure branch puts back
        // R.string.get_card_commit.
        activity.submitButton.setText(null);
        activity.phoneInput.setEnabled(false);

        EventTracker.trackEvent(activity.getBaseContext(), "member_msg");
    }

    @Override
    protected final void onPostExecute(MembershipCertificateBean result) {
        super.onPostExecute(result);

        // This is the same status test as in doInBackground, so a saved card and a RESULT_OK reply
        // always go together.
        if (result != null && "0".equals(result.getStatus())) {
            EventTracker.trackEvent(activity.getBaseContext(), "member_msg_in", "1");

            final Intent data = new Intent();
            data.putExtra("card", result.getCard());

            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        } else {
            EventTracker.trackEvent(activity.getBaseContext(), "member_msg_in", "2");

            activity.tipHelper.showResMessage(R.string.get_card_failed);

            activity.progressBar.setVisibility(View.INVISIBLE);
            activity.submitButton.setText(R.string.get_card_commit);
            activity.phoneInput.setEnabled(true);
        }

        // This runs on both branches, and on success only after finish has been called.
        GetMembershipCardActivity.clearQueryTask(activity);
    }
}
