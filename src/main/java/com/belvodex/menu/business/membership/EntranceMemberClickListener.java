/*
 * Click handler for the membership view when MembershipEntrance.bindWithCoupon gives coupons their
 * own view. It follows the same claim-status paths as EntranceClickListener, but logs the prefixed
 * member_click event on every click before branching. It has no coupon fallback: without entrance
 * info, or with status "2" and an empty card id, the click only logs.
 */
package com.belvodex.menu.business.membership;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.belvodex.menu.R;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.ui.activitys.MembershipCardActivity;
import com.belvodex.menu.ui.activitys.PersonLoginActivity;

final class EntranceMemberClickListener implements View.OnClickListener {
    final MembershipEntrance entrance;

    EntranceMemberClickListener(MembershipEntrance mEntrance) {
        this.entrance = mEntrance;
    }

    @Override
    public void onClick(View v) {
        EventTracker.trackEvent(entrance.activity, entrance.eventPrefix + "member_click");
        if (entrance.entranceInfo != null && "1".equals(entrance.entranceInfo.getLqstatus())) {
            if (PersonLoginActivity.checkLoginForResult(entrance.activity, entrance.getLoginRequestCode(), entrance.activity.getString(R.string.login_title_membership_card), entrance.activity.getString(R.string.login_tips_membership_card))) {
                entrance.startGetCard(false);
            }
        } else if (entrance.entranceInfo != null && "0".equals(entrance.entranceInfo.getLqstatus())) {
            // A task already stored on the entrance means a request is in flight, so the tap is
            // ignored until the task's onPostExecute clears the field.
            if (entrance.certificateTask == null) {
                entrance.certificateTask = new CertificateTask(entrance);
                entrance.certificateTask.execute(new Void[0]);
            }
        } else if (entrance.entranceInfo != null && "2".equals(entrance.entranceInfo.getLqstatus()) && !TextUtils.isEmpty(entrance.entranceInfo.getCardid())) {
            if (entrance.card != null) {
                Intent intent = new Intent(entrance.activity, MembershipCardActivity.class);
                intent.setAction("com.belvodex.menu.action_card_detail");
                intent.putExtra("card", entrance.card);
                entrance.activity.startActivity(intent);
            } else if (entrance.cardTask == null) {
                entrance.cardTask = new CardLookupTask(entrance);
                entrance.cardTask.execute(new String[]{entrance.entranceInfo.getCardid()});
            }
        }
    }
}
