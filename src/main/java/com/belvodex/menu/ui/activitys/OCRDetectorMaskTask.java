/*
 * Shows the detector's overlay over the preview view's area, using an ARGB color of alpha BB over
 * black.
 */
package com.belvodex.menu.ui.activitys;

import android.graphics.Color;
import android.view.View;

final class OCRDetectorMaskTask implements Runnable {
	final OCRDetectorActivity activity;

	OCRDetectorMaskTask(OCRDetectorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.cling.setOverlayColor(Color.parseColor("#BB000000"));
		// The bounds are read when the task runs; before the preview view has been laid out, they
		// are all zero.
		activity.cling.setRect(activity.previewView.getLeft(),
				activity.previewView.getTop(),
				activity.previewView.getRight(),
				activity.previewView.getBottom());
		activity.cling.setVisibility(View.VISIBLE);
	}
}
