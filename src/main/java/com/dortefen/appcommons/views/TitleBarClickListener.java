/*
 * On a click, starts a new thread running BackKeyRunnable, which sends a back key press to the
 * title bar's activity.
 */
package com.dortefen.appcommons.views;

import android.view.View;

final class TitleBarClickListener implements android.view.View.OnClickListener
{

	final TitleBarView titleBar;

	TitleBarClickListener(final TitleBarView bar) {
		titleBar = bar;
	}

	@Override
	public final void onClick(View view) {
		final Thread thread = new Thread(new BackKeyRunnable(this));
		thread.start();
	}
}
