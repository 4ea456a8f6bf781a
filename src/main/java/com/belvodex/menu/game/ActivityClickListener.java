/*
 * Click handler that records the clicked view as the activity's current card, then passes it with
 * cardShow to GameMainActivity.postSelectCard.
 */
package com.belvodex.menu.game;

import android.view.View;

final class ActivityClickListener implements View.OnClickListener {
	final GameMainActivity activity;

	ActivityClickListener(GameMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.currentCard = v;
		GameMainActivity.postSelectCard(activity, activity.currentCard, activity.cardShow);
	};
}
