/*
 * Finds a membership card by number for the restaurant detail screen and opens its detail. The
 * background step looks for the card in local storage first. If it is not found, the step requests
 * a certificate for the restaurant at the current location, and a card from a status "0"
 * certificate is saved for the current user and returned. On the main thread the result is stored
 * on the activity, which then either opens the card detail or shows a failure toast.
 */
package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.Application;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.MembershipCard;
import com.belvodex.menu.beans.MembershipCertificateBean;
import com.belvodex.menu.business.membership2.MembershipCardHelper;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.common.task.BaseAsyncTask;
import com.dortefen.android.lib.util.commons.ServiceException;
import com.dortefen.android.lib.util.commons.ToastUtils;
import com.dortefen.appcommons.exception.ResponseException;

import java.io.IOException;

final class MembershipCardDetailTask extends BaseAsyncTask<String, Integer, MembershipCard> {
    final RestaurantNewDetailActivity activity;

    private MembershipCardDetailTask(RestaurantNewDetailActivity activity) {
        this.activity = activity;
    }

    // Package-visible constructor used by the detail activity.
    MembershipCardDetailTask(RestaurantNewDetailActivity activity, byte unused) {
        this(activity);
    }

    private MembershipCard loadMembershipCard(String... params) {
        // params[0] is the card number; no other argument is read.
        MembershipCard membershipCard = ServiceLocator.getStatsService(activity).getCardByNumber(params[0]);
        if (membershipCard == null) {
            try {
                MembershipCertificateBean c = ServiceLocator.getCommentService().getCertificate(
                        null, this.activity.restaurant.getId(),
                        Application.getAppServices().getLocationInfo().getLatitude(),
                        Application.getAppServices().getLocationInfo().getLongitude());
                // Only status "0" yields a card. Any other status, a null bean or a caught
                // exception leaves membershipCard null.
                if (c != null && "0".equals(c.getStatus())) {
                    membershipCard = c.getCard();
                    MembershipCardHelper.saveCard(this.activity, Application.getCurrentUser()
                            .getUserid(), c.getCard());
                }
            } catch (ResponseException e) {
            } catch (ServiceException | IOException e1) {
            }
        }
        return membershipCard;
    }

    @Override
    protected MembershipCard doInBackground(String... params) {
        return loadMembershipCard(params);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(MembershipCard result) {
        super.onPostExecute(result);
        this.activity.membershipCard = result;
        if (this.activity.membershipCard != null) {
            this.activity.openCardDetail();
        } else {
            ToastUtils.showToast(this.activity, R.string.get_card_failed);
        }
        // Cleared in both outcomes, so the activity no longer holds this finished task.
        this.activity.cardDetailTask = null;
    }
}
