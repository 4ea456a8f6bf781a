/*
 * Shows a five-star rating as a row of image views, rebuilt on each setRating call.
 */
package com.belvodex.menu.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belvodex.menu.R;

public class DishDetailStarLinearLayout extends LinearLayout {

	public DishDetailStarLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public final void setRating(int num) {
		this.removeAllViews();
		for(int i = 1;i<6;i++) {
			ImageView img = new ImageView(getContext());
			
			int imgDimensionPixelSize = getContext().getResources().getDimensionPixelSize(R.dimen.ocr_star_size);

			img.setScaleType(ImageView.ScaleType.FIT_XY);

			img.setLayoutParams(new LayoutParams(imgDimensionPixelSize, imgDimensionPixelSize));
			// The first num stars are full and the rest are empty: 3 gives three full and two
			// empty, 0 or less gives all empty, and 6 or more gives all full.
			if(i <= num) {
				img.setImageResource(R.drawable.dish_detail_heatstar_ful);
			} else {
				img.setImageResource(R.drawable.fq_ocr_detector_star_none);
			}
			addView(img);
		}
	}
}
