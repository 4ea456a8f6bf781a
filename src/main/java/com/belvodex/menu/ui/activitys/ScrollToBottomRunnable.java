package com.belvodex.menu.ui.activitys;

import android.view.View;

final class ScrollToBottomRunnable implements Runnable {
	final DishDetailActivity activity;
	final View scrollView;
	final View contentView;

	ScrollToBottomRunnable(DishDetailActivity activity, View scrollView, View contentView) {
		this.activity = activity;
		this.scrollView = scrollView;
		this.contentView = contentView;
	}

	@Override
	public final void run() {
		if (scrollView != null && contentView != null) {
			// Example: content 1200 px in an 800 px view scrolls to 400; content shorter than the
			// view clamps to 0.
			int moveHeight = contentView.getMeasuredHeight() - scrollView.getHeight();
			if (moveHeight < 0) {
				moveHeight = 0;
			}
			scrollView.scrollTo(0, moveHeight);
		}
	}
}
