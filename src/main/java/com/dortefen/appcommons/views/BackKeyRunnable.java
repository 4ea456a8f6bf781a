/*
 * Simulates a back key press by sending a down event and then an up event to the activity behind
 * the title bar's context; that context must be an Activity or the cast throws.
 */
package com.dortefen.appcommons.views;

import android.app.Activity;
import android.view.KeyEvent;

final class BackKeyRunnable implements Runnable
{

	final TitleBarClickListener clickListener;

	BackKeyRunnable(final TitleBarClickListener listener) {
		clickListener = listener;
	}

	@Override
	public final void run() {
		Activity activity = (Activity) clickListener.titleBar.getContext();
		KeyEvent ke = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		activity.dispatchKeyEvent(ke);
		ke = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		activity.dispatchKeyEvent(ke);
	}
}
