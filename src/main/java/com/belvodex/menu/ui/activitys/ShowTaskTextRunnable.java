package com.belvodex.menu.ui.activitys;

/**
 * Puts the restaurant name back in the status view.
 */
final class ShowTaskTextRunnable implements Runnable {
	final UgcTaskDirectionActivity activity;

	ShowTaskTextRunnable(UgcTaskDirectionActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is ignored; this is the only constructor reachable outside the class.
	 */
	ShowTaskTextRunnable(UgcTaskDirectionActivity activity, byte unused) {
		this(activity);
	}

	@Override
    public final void run() {
		activity.restaurantView.setText(activity.restaurantName);
    }
}
