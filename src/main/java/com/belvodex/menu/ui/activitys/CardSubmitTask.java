/*
 * Runnable that reports the card activity's current membership card to the comment service, along
 * with the latitude and longitude from the application's location info.
 */
package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.Application;
import com.belvodex.menu.business.LocationInfo;
import com.belvodex.menu.common.ServiceLocator;

final class CardSubmitTask implements Runnable {
	final MembershipCardActivity activity;
	
    CardSubmitTask(MembershipCardActivity activity) {
		this.activity = activity;
	}

	@Override
    public void run() {
        // The location is read when the task runs, not when it is built, so the report carries the
        // position known at that moment.
        LocationInfo current = Application.getAppServices().getLocationInfo();
        ServiceLocator.getCommentService().reportCard(
        		current.getLatitude(),
        		current.getLongitude(), activity.membershipCard.getCardid());
    }
}
