package com.belvodex.menu.ui.views;

import android.view.View;

/**
 * A click on the footer loads the next page.
 */
final class FooterClickListener implements View.OnClickListener {
	final PagingListView listView;

	FooterClickListener(PagingListView listView) {
		this.listView = listView;
	}

	@Override
	public final void onClick(View v) {
		listView.startLoadMore();
	}
}
