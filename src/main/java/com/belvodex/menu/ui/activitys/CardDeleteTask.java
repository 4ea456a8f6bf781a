/*
 * Runnable that deletes the card activity's current membership card through the stats service,
 * then starts SyncMembershipService.
 */
package com.belvodex.menu.ui.activitys;

import android.content.Intent;

import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.service.SyncMembershipService;

final class CardDeleteTask implements Runnable {
	final MembershipCardActivity activity;
	
	CardDeleteTask(MembershipCardActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void run() {
        ServiceLocator.getStatsService(activity.getBaseContext()).deleteCard(activity.membershipCard.getCardid());
        // The service starts only after deleteCard has returned, so the sync begins once the local
        // delete call is done.
        Intent service = new Intent(activity, SyncMembershipService.class);
        activity.startService(service);
    }
}
