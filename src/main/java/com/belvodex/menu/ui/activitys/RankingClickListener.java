/*
 * Opens the honour-ranking screen for the chooser's restaurant after tracking the tap.
 */
package com.belvodex.menu.ui.activitys;

import android.view.View;

import com.belvodex.menu.common.EventTracker;

final class RankingClickListener implements View.OnClickListener {
    final DishChooserController owner;

    RankingClickListener(DishChooserController chooser) {
        owner = chooser;
    }

    public final void onClick(View view) {
        EventTracker.trackEvent(owner.activity, "allmenu_famelist");
        // Passes the restaurant's id, task status and ctname from the chooser.
        HonourRankingAcvitity.start(owner.activity, owner.restaurant.getId(), owner.restaurant.getTaskstatus(), owner.restaurant.getCtname());
    }
}
