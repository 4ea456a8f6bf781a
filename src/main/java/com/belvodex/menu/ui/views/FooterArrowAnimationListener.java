package com.belvodex.menu.ui.views;

import com.belvodex.menu.R;
import com.belvodex.menu.business.menulist.AnimationEndListener;

/**
 * When the ready arrow has turned half a circle, the footer shows the down arrow in its place.
 */
final class FooterArrowAnimationListener implements AnimationEndListener {
	final PagingListViewFooter footer;

	FooterArrowAnimationListener(PagingListViewFooter footer) {
		this.footer = footer;
	}

	@Override
	public final void onEnd() {
		if (footer.state == PagingListViewFooter.STATE_READY) {
			footer.arrowImage.clearAnimation();
			footer.arrowImage.setImageResource(R.drawable.fq_paginglist_hint_down_arrow);
		}
	}
}
