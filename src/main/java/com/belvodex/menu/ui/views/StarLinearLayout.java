/*
 * Row of five star images showing a rating.
 */
package com.belvodex.menu.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belvodex.menu.R;

public class StarLinearLayout extends LinearLayout {

	public StarLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Rebuilds the row on every call, so repeated calls never add more than five stars. The first
	 * rate stars are full and the rest empty, e.g. 3 gives three full and two empty; 0 or less
	 * shows none full, 5 or more all full.
	 */
	public final void setStarRating(final int rate) {
		removeAllViews();
		for (int i = 1; i < 6; i++) {
			ImageView star = new ImageView(getContext());
			int starSize = getContext().getResources().getDimensionPixelSize(R.dimen.ocr_star_size);
			star.setScaleType(ImageView.ScaleType.FIT_XY);
			star.setLayoutParams(new LinearLayout.LayoutParams(starSize, starSize));	
			if(i<=rate){
				star.setImageResource(R.drawable.fq_ocr_detector_star_full);
			}else {
				star.setImageResource(R.drawable.fq_ocr_detector_star_none);
			}
			addView(star);
		}
	}
}
