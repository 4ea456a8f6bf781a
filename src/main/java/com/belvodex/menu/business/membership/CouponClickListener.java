/*
 * Click handler for the separate coupon view set up by MembershipEntrance.bindWithCoupon. When the
 * restaurant has coupon info, it logs the prefixed coupon_click event and opens the coupon detail
 * screen; otherwise the click does nothing.
 */
package com.belvodex.menu.business.membership;

import android.view.View;

import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.ui.activitys.CouponDetailActivity;

final class CouponClickListener implements View.OnClickListener {
    final MembershipEntrance entrance;

    CouponClickListener(MembershipEntrance mEntrance) {
        this.entrance = mEntrance;
    }

    @Override
    public void onClick(View v) {
        if (entrance.restaurant.getCouponIntro() != null) {
            EventTracker.trackEvent(entrance.activity, entrance.eventPrefix + "coupon_click");
            CouponDetailActivity.start(entrance.activity, entrance.restaurant);
        }
    }
}
