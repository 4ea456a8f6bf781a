/*
 * Retry action for the honour ranking screen: logs "allmenu_famelist_in" with "3", then asks the
 * activity to load the ranking again.
 */
package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.ui.views.ActionListener;

final class HonourRankingRetryListener implements ActionListener {
    final HonourRankingAcvitity activity;

    HonourRankingRetryListener(HonourRankingAcvitity acvitity) {
        this.activity = acvitity;
    }

    @Override
    public final void onAction() {
        EventTracker.trackEvent(activity.getBaseContext(), "allmenu_famelist_in", "3");

        activity.loadRanking();
    }
}
