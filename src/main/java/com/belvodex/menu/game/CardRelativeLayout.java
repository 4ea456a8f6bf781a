package com.belvodex.menu.game;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Holds the face-down cards in one row. The cards sit side by side, centred, while they fit the
 * width; when they do not, they overlap evenly so that the row spans the whole width.
 */
public final class CardRelativeLayout extends RelativeLayout {

	/**
	 * Width of one card in pixels, taken from the first card by CardLayoutArranger.
	 */
	int cardWidth;

	public CardRelativeLayout(Context context) {
		super(context);
	}

	public CardRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Spreads the cards once this layout has its width, so they are placed after layout.
	 */
	public final void arrangeCards() {
		post(new CardLayoutArranger(this));
	}

	/**
	 * Spreads the remaining cards again, after a card has been taken away.
	 */
	public final void relayoutCards() {
		new CardLayoutArranger(this).run();
		requestLayout();
	}

	/**
	 * Lays the cards out again at the margins last written.
	 */
	public final void refresh() {
		requestLayout();
		invalidate();
	}

	/**
	 * Left offset of the first card: what remains of the width after count cards, halved, or 0 when
	 * they do not fit. For example, 4 cards 100 wide in 600 give 100.
	 */
	final int computeStartOffset(int count) {
		int free = getWidth() - count * cardWidth;
		return free > 0 ? free / 2 : 0;
	}

	/**
	 * Left margin of card index of count. Cards that fit follow one another from offset; otherwise
	 * the step is the width left after one card, shared among the gaps.
	 */
	final int computeLeftMargin(int count, int index, int offset) {
		if (offset > 0 || count < 2) {
			return offset + index * cardWidth;
		}
		return index * (getWidth() - cardWidth) / (count - 1);
	}
}
