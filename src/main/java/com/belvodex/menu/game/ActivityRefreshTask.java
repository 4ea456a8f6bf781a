/*
 * Runnable that asks the activity's cardLayout to refresh each time it runs.
 */
package com.belvodex.menu.game;

final class ActivityRefreshTask implements Runnable {
	final GameMainActivity activity;

	ActivityRefreshTask(GameMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.cardLayout.refresh();
	}
}
