/*
 * Receives footer state changes along with the hint TextView, and requests to load more.
 * FooterStateUpdater calls both methods.
 */
package com.belvodex.menu.ui.views.listview;

import android.widget.TextView;

public interface FooterStateCallback {
	public abstract void onStateChanged(PagingState state, TextView hintView);
	public abstract void onLoadMore();
}
