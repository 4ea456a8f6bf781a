/*
 * Shows the first card-success message on the activity's alert view, then schedules
 * CardSuccessDelayedAlertTask to show the second one.
 */
package com.belvodex.menu.ui.activitys;

import android.widget.LinearLayout;

import com.belvodex.menu.R;

final class CardSuccessAlertTask implements Runnable {
    final MembershipCardActivity activity;
    final LinearLayout layout;
    CardSuccessAlertTask(MembershipCardActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }
    
    @Override
    public void run() {
        activity.cardAlertView.showResMessage(R.string.get_card_succeed_alert1);
        // postDelayed on the layout runs the follow-up on that view's UI thread after 3000 ms.
        layout.postDelayed(new CardSuccessDelayedAlertTask(this), 3000L);
    }
}
