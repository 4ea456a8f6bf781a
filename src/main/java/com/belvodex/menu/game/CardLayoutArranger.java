/*
 * Runnable that lays out a CardRelativeLayout's cards in a row: it takes the card width from the
 * first child, asks the layout for a start offset, then sets each child's left margin from its
 * index.
 */
package com.belvodex.menu.game;

import android.widget.RelativeLayout;

final class CardLayoutArranger implements Runnable {
	final CardRelativeLayout cardLayout;

	CardLayoutArranger(CardRelativeLayout cardRelativeLayout) {
		this.cardLayout = cardRelativeLayout;
	}

	@Override
	public final void run() {
		int count = cardLayout.getChildCount();
		if (count > 0) {
			cardLayout.cardWidth = cardLayout.getChildAt(0).getLayoutParams().width;
		}
		int offset = cardLayout.computeStartOffset(count);
		for (int i = 0; i < count; i++) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) cardLayout
					.getChildAt(i).getLayoutParams();
			lp.leftMargin = cardLayout.computeLeftMargin(count, i, offset);
		}
	}
}
