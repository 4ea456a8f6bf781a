/*
 * Fetches the membership card behind a known card id and opens its detail screen. The click
 * listeners start it with the card id as its only parameter and store it in
 * MembershipEntrance.cardTask. While it runs, the arrow is hidden and progress is shown. When
 * done, it caches the found card in MembershipEntrance.card and clears cardTask, so the next click
 * opens the cached card directly or may start a new lookup.
 */
package com.belvodex.menu.business.membership;

import android.content.Intent;
import android.view.View;

import com.belvodex.menu.Application;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.MembershipCard;
import com.belvodex.menu.beans.MembershipCertificateBean;
import com.belvodex.menu.business.membership2.MembershipCardHelper;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.common.task.BaseAsyncTask;
import com.belvodex.menu.ui.activitys.MembershipCardActivity;
import com.dortefen.android.lib.util.commons.ServiceException;
import com.dortefen.appcommons.exception.ResponseException;

import java.io.IOException;

final class CardLookupTask extends BaseAsyncTask {
    final MembershipEntrance entrance;

    CardLookupTask(MembershipEntrance mEntrance) {
        this.entrance = mEntrance;
    }

    /**
     * Asks the stats service by card number first. Only if that yields nothing does it request a
     * certificate for the restaurant at the current location. With status "0", it takes the card
     * from the certificate and saves it for the current user. Response, library and IO errors
     * leave the result null.
     */
    private MembershipCard fetchCard(String... arg) {
        MembershipCard card = ServiceLocator.getStatsService(entrance.activity).getCardByNumber(arg[0]);
        if (card == null) {
            try {
                MembershipCertificateBean certificateBean = ServiceLocator.getCommentService().getCertificate(null, entrance.restaurant.getId(), Application.getAppServices().getLocationInfo().getLatitude(), Application.getAppServices().getLocationInfo().getLongitude());
                if (certificateBean != null && "0".equals(certificateBean.getStatus())) {
                    card = certificateBean.getCard();
                    MembershipCardHelper.saveCard(entrance.activity, Application.getCurrentUser().getUserid(), certificateBean.getCard());
                }
            } catch (ResponseException e) {

            } catch (ServiceException e) {

            } catch (IOException e) {

            }

        }
        return card;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // params is the String[] passed to execute, so arg[0] is the card id.
        return fetchCard((String[])params);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        entrance.arrowView.setVisibility(View.INVISIBLE);
        entrance.progressView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPostExecute(Object result) {
        MembershipCard card = (MembershipCard) result;
        super.onPostExecute(result);
        entrance.arrowView.setVisibility(View.VISIBLE);
        entrance.progressView.setVisibility(View.INVISIBLE);
        // Caching the result here lets a later status-"2" click open the card without another
        // lookup; a null result keeps the next click looking it up again.
        entrance.card = card;
        if (entrance.card != null) {
            Intent intent = new Intent(entrance.activity, MembershipCardActivity.class);
            intent.setAction("com.belvodex.menu.action_card_detail");
            intent.putExtra("card", entrance.card);
            entrance.activity.startActivity(intent);
        } else {
            entrance.tipView.showResMessage(R.string.get_card_failed);

        }
        entrance.cardTask = null;
    }
}
