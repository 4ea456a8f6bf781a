/*
 * Click handler set by MembershipEntrance.bind for a single entrance view that serves both
 * membership and coupon. The entrance info's claim status picks the path: a login check followed
 * by the claim screen, a certificate request, the card screen, or a card lookup. Without entrance
 * info, or with status "2" but no card id, the click falls back to the coupon detail screen. Each
 * started task is stored on the entrance and cleared by the task itself, which keeps repeated taps
 * from running a second copy.
 */
package com.belvodex.menu.business.membership;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.belvodex.menu.R;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.ui.activitys.CouponDetailActivity;
import com.belvodex.menu.ui.activitys.MembershipCardActivity;
import com.belvodex.menu.ui.activitys.PersonLoginActivity;

final class EntranceClickListener implements View.OnClickListener {
    final MembershipEntrance entrance;

    EntranceClickListener(MembershipEntrance mEntrance) {
        this.entrance = mEntrance;
    }

    @Override
    public void onClick(View view) {
        // "0":领取会员卡 "1":登录后领取会员卡 "2":直接跳转到会员卡
        if (entrance.entranceInfo != null && "1".equals(entrance.entranceInfo.getLqstatus())) {
            // When this returns false, no claim screen opens here. If the host forwards the later
            // login result, MembershipEntrance.onActivityResult matches the login request code and
            // opens the claim screen with force set.
            if (PersonLoginActivity.checkLoginForResult(entrance.activity, entrance.getLoginRequestCode(), entrance.activity.getString(R.string.login_title_membership_card), entrance.activity.getString(R.string.login_tips_membership_card))) {
                entrance.startGetCard(false);
            }
            EventTracker.trackEvent(entrance.activity, entrance.eventPrefix + "member_click");
        } else if (entrance.entranceInfo != null && "0".equals(entrance.entranceInfo.getLqstatus())) {
            // 因为用户没有领取会员卡,但是许可领取会员卡,所以需要进行验证.
            if (entrance.certificateTask == null) {
                entrance.certificateTask = new CertificateTask(entrance);
                entrance.certificateTask.execute(new Void[0]);
            }
            EventTracker.trackEvent(entrance.activity, entrance.eventPrefix + "member_click");
        } else if (entrance.entranceInfo != null && "2".equals(entrance.entranceInfo.getLqstatus()) && !TextUtils.isEmpty(entrance.entranceInfo.getCardid())) {
            // 已经拥有会员卡,需要获取会员卡信息
            if (entrance.card != null) {
                // 直接跳转到 会员卡详情页.
                Intent intent = new Intent(entrance.activity, MembershipCardActivity.class);
                intent.setAction("com.belvodex.menu.action_card_detail");
                intent.putExtra("card", entrance.card);
                entrance.activity.startActivity(intent);
            } else {
                // 需要去请求会员卡信息.
                if (entrance.cardTask == null) {
                    // The lookup caches its result in entrance.card, so after a successful first
                    // tap, later taps take the direct path above.
                    entrance.cardTask = new CardLookupTask(entrance);
                    entrance.cardTask.execute(new String[]{entrance.entranceInfo.getCardid()});
                }
            }
            EventTracker.trackEvent(entrance.activity, entrance.eventPrefix + "member_click");
        } else {
            // 尝试去显示优惠劵
            // 如果有优惠劵那么就去显示他.
            if (entrance.restaurant.getCouponIntro() != null) {
                CouponDetailActivity.start(entrance.activity, entrance.restaurant);
                EventTracker.trackEvent(entrance.activity, entrance.eventPrefix + "coupon_click");
            }
        }
    }

}
