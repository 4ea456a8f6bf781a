/*
 * Asks the server in the background whether the user can get, or already holds, a membership card
 * for the activity's restaurant, and hands the card back to the calling activity. doInBackground
 * fetches the entrance info first. Depending on its lqstatus, it then requests a certificate or
 * looks a card up by number, saving any card a certificate yields. It leaves card, showCard and
 * entranceInfo in fields that onPostExecute reads on the main thread. On a true result the card
 * and the show flag go back through setResult with RESULT_OK and the activity finishes; otherwise
 * the requery helper shows its default error.
 */
package com.belvodex.menu.ui.activitys;

import android.app.Activity;
import android.content.Intent;

import com.belvodex.menu.Application;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.MembershipCard;
import com.belvodex.menu.beans.MembershipCertificateBean;
import com.belvodex.menu.beans.MembershipEntranceInfoBean;
import com.belvodex.menu.business.membership2.MembershipCardHelper;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.common.task.BaseAsyncTask;
import com.dortefen.android.lib.util.commons.ServiceException;
import com.dortefen.appcommons.exception.ResponseException;

import java.io.IOException;

final class CardRequeryTask extends BaseAsyncTask<Void, Void, Boolean> {
    final GetMembershipCardActivity activity;
    /**
     * Written on the worker thread and read in onPostExecute; volatile makes the write visible to
     * the main thread.
     */
    private volatile MembershipCard card;
    /**
     * Set true only on the lqstatus "2" path and sent back as the "show_card" extra; every other
     * path leaves it false.
     */
    private volatile boolean showCard = false;
    MembershipCertificateBean certificate = null;
    MembershipEntranceInfoBean entranceInfo = null;

    CardRequeryTask(GetMembershipCardActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Boolean doInBackground(final Void... params) {
        try {
            // Every later branch needs a non-null result with status "0"; anything else falls
            // through to the final return false.
            entranceInfo = ServiceLocator.getCommentService().getEntranceInfo(activity.restaurant.getId());

            if (entranceInfo != null && "0".equals(entranceInfo.getStatus())) {
                if ("0".equals(entranceInfo.getLqstatus())) {
                    // lqstatus "0": a certificate is requested for this restaurant at the current
                    // latitude and longitude; only a certificate with status "0" yields a card,
                    // otherwise control drops to return false.
                    certificate = ServiceLocator.getCommentService().getCertificate(null, activity.restaurant.getId(), Application.getAppServices().getLocationInfo().getLatitude(), Application.getAppServices().getLocationInfo().getLongitude());
                    if (certificate != null && "0".equals(certificate.getStatus())) {
                        card = certificate.getCard();

                        // 存储会员卡信息
                        MembershipCardHelper.saveCard(activity.getBaseContext(), Application.getCurrentUser().getUserid(), certificate.getCard());

                        return true;
                    }
                } else if ("1".equals(entranceInfo.getLqstatus())) {
                    // lqstatus "1" ends the task with false without any further request, so the
                    // activity shows its error view.
                    return false;
                } else if ("2".equals(entranceInfo.getLqstatus())) {
                    // lqstatus "2": the card is first looked up by the card id from the entrance
                    // info; a certificate is requested, as in the "0" branch, only when that
                    // lookup returns null.
                    card = ServiceLocator.getStatsService(activity.getBaseContext()).getCardByNumber(entranceInfo.getCardid());
                    if (card == null) {
                        MembershipCertificateBean newCertificate = ServiceLocator.getCommentService().getCertificate(null, activity.restaurant.getId(), Application.getAppServices().getLocationInfo().getLatitude(), Application.getAppServices().getLocationInfo().getLongitude());
                        if (newCertificate != null && "0".equals(newCertificate.getStatus())) {
                            card = newCertificate.getCard();

                            // 存储会员卡信息
                            MembershipCardHelper.saveCard(activity.getBaseContext(), Application.getCurrentUser().getUserid(), newCertificate.getCard());
                        }
                    }
                    showCard = true;
                    // True when a card was found or issued; showCard is already true either way.
                    return (card == null ? false : true);
                }
            }
        } catch (ResponseException e) {
        } catch (IOException e) {
        } catch (ServiceException e) {
        }
        return false;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();

        // The loading text is shown only when the requery helper exists.
        if (activity.requeryHelper != null) {
            activity.requeryHelper.showLoadingRes(R.string.get_card_loading);
        }
    }

    @Override
    protected final void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        // A result that arrives after the activity has started finishing is dropped, so setResult
        // and finish are not called on it.
        if (!activity.isFinishing()) {
            if (result) {
                final Intent data = new Intent();
                // entranceInfo is non-null here because true is returned only after its status
                // check passed; copying entranceshow onto the card lets the receiver read it from
                // the card alone.
                card.setEntranceshow(entranceInfo.getEntranceshow());
                data.putExtra("card", card);
                data.putExtra("show_card", showCard);

                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            } else {
                activity.requeryHelper.showDefaultError(true);
            }
        }
    }
}
