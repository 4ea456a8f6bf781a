/*
 * Requests a membership certificate for the restaurant at the current location and hands any card
 * it carries to the detail activity. The background step saves the card for the current user only
 * when the status is "0", while onPostExecute accepts status "0" or "1". Every other outcome,
 * including a null bean from a failed request, tracks "2" and shows a failure toast.
 */
package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.Application;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.MembershipCertificateBean;
import com.belvodex.menu.business.membership2.MembershipCardHelper;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.common.task.BaseAsyncTask;
import com.dortefen.android.lib.util.commons.ServiceException;
import com.dortefen.android.lib.util.commons.ToastUtils;
import com.dortefen.appcommons.exception.ResponseException;

import java.io.IOException;

final class MembershipCertificateTask extends BaseAsyncTask<Void, Integer, MembershipCertificateBean> {
    final RestaurantNewDetailActivity activity;

    private MembershipCertificateTask(RestaurantNewDetailActivity activity) {
        this.activity = activity;
    }

    // Package-visible constructor used by the detail activity.
    MembershipCertificateTask(RestaurantNewDetailActivity activity, byte unused) {
        this(activity);
    }

    private MembershipCertificateBean loadMembershipCertificate() {
        MembershipCertificateBean bean = null;
        try {
            // The first argument is passed as null. Failures are caught below and leave bean null,
            // which onPostExecute treats as a failure.
            bean = ServiceLocator.getCommentService().getCertificate(
                    null, this.activity.restaurant.getId(),
                    Application.getAppServices().getLocationInfo().getLatitude(),
                    Application.getAppServices().getLocationInfo().getLongitude());
            if (bean != null && "0".equals(bean.getStatus())) {
                MembershipCardHelper.saveCard(this.activity, Application.getCurrentUser()
                        .getUserid(), bean.getCard());
            }
        } catch (ResponseException e) {
        } catch (ServiceException | IOException e1) {
        }
        return bean;
    }

    @Override
    protected MembershipCertificateBean doInBackground(Void... params) {
        return loadMembershipCertificate();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Tracked on the main thread before the request starts, so each attempt is counted once
        // even if it later fails.
        EventTracker.trackEvent(activity, "member_msg");
    }

    @Override
    protected void onPostExecute(MembershipCertificateBean result) {
        super.onPostExecute(result);

        // Example: status "1" is accepted and handed on here, although loadMembershipCertificate
        // did not save its card; status "2" falls through to the else branch.
        if (result != null && ("0".equals(result.getStatus()) || "1".equals(result.getStatus()))) {
            EventTracker.trackEvent(activity, "member_msg_in", "1");
            // A card obtained here opens on the card page, not its detail.
            this.activity.handleCardResult(result.getCard(),
                    this.activity.nextCardRequestCode(), false);
        } else {
            EventTracker.trackEvent(activity, "member_msg_in", "2");
            ToastUtils.showToast(this.activity, R.string.get_card_failed);
        }

        // The reference to this task is dropped whatever the result.
        this.activity.receiveCardTask = null;
    }
}
