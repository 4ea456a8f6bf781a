/*
 * Message handler for the setting screen. Message 0 has the dealer apply role counts using
 * hasBlank, and every message then writes the static civilian and undercover counts into their
 * text views.
 */
package com.belvodex.menu.game;

import android.os.Handler;
import android.os.Message;

final class SettingHandler extends Handler {

	final GameSettingActivity activity;

	SettingHandler(GameSettingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.dealer.applyRoleCounts(activity.hasBlank);
			break;
		default:
			break;
		}
		activity.civilianRightText.setText(CardDealer.civilianCount + "");
		activity.undercoverRightText.setText(CardDealer.undercoverCount + "");
		super.handleMessage(msg);
	}
}
