/*
 * Requests a membership certificate for the entrance's restaurant when the user may claim a card.
 * EntranceClickListener and EntranceMemberClickListener start it and keep it in
 * MembershipEntrance.certificateTask. While running, it swaps the arrow for a progress view and
 * logs click and result events. On success it opens the card through MembershipEntrance.openCard,
 * and at the end it clears certificateTask so a later click can retry.
 */
package com.belvodex.menu.business.membership;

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

final class CertificateTask extends BaseAsyncTask {
    final MembershipEntrance entrance;

    CertificateTask(MembershipEntrance mEntrance) {
        this.entrance = mEntrance;
    }

    private MembershipCertificateBean fetchCertificate() {
        MembershipCertificateBean certificateBean = null;
        try {
            // Response, library and IO errors all end as null, which onPostExecute reports as a
            // failure.
            certificateBean = ServiceLocator.getCommentService().getCertificate(null, entrance.restaurant.getId(), Application.getAppServices().getLocationInfo().getLatitude(), Application.getAppServices().getLocationInfo().getLongitude());
            // Only status "0" saves the card for the current user; status "1" is returned without
            // saving.
            if (certificateBean != null && "0".equals(certificateBean.getStatus())) {
                MembershipCardHelper.saveCard(entrance.activity, Application.getCurrentUser().getUserid(), certificateBean.getCard());
            }
        } catch (ResponseException e) {

        } catch (ServiceException e) {

        } catch (IOException e) {

        }
        return certificateBean;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchCertificate();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        entrance.arrowView.setVisibility(View.INVISIBLE);
        entrance.progressView.setVisibility(View.VISIBLE);
        EventTracker.trackEvent(entrance.activity, "member_msg");
    }

    @Override
    protected void onPostExecute(Object result) {
        MembershipCertificateBean certificateBean = (MembershipCertificateBean) result;
        super.onPostExecute(result);
        entrance.arrowView.setVisibility(View.VISIBLE);
        entrance.progressView.setVisibility(View.INVISIBLE);
        // Status "0" or "1" counts as success and logs "1". A null result, any other status or a
        // failed request logs "2" and shows the failure tip.
        if (certificateBean != null && ("0".equals(certificateBean.getStatus()) || "1".equals(certificateBean.getStatus()))) {
            EventTracker.trackEvent(entrance.activity, "member_msg_in", "1");
            // Passing getCardRequestCode() makes openCard's request-code check pass. false opens
            // the card screen without the detail action, and a null card opens nothing.
            entrance.openCard(certificateBean.getCard(), entrance.getCardRequestCode(), false);
        } else {
            EventTracker.trackEvent(entrance.activity, "member_msg_in", "2");
            entrance.tipView.showResMessage(R.string.get_card_failed);
        }
        entrance.certificateTask = null;
    }

}
