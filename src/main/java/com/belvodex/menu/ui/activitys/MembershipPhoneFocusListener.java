/*
 * Logs "member_phone" each time the activity's phone input gains focus; focus loss and every other
 * view are ignored.
 */
package com.belvodex.menu.ui.activitys;

import android.view.View;

import com.belvodex.menu.common.EventTracker;

final class MembershipPhoneFocusListener implements View.OnFocusChangeListener {
    final GetMembershipCardActivity activity;

    MembershipPhoneFocusListener(GetMembershipCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // The identity check lets this listener sit on other views without logging for them.
        if (v == activity.phoneInput && hasFocus) {
            EventTracker.trackEvent(activity.getBaseContext(), "member_phone");
        }
    }
}
