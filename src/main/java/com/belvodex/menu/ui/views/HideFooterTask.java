package com.belvodex.menu.ui.views;

/**
 * Posted by showLoadFailed: the failed load ends and the footer shows its normal hint again.
 */
final class HideFooterTask implements Runnable {
	final PagingListView listView;

	HideFooterTask(PagingListView listView) {
		this.listView = listView;
	}

	@Override
	public final void run() {
		listView.finishLoadMore();
	}
}
