/*
 * A GridView that ignores the height limit given by its parent and measures against a very large
 * AT_MOST bound, so its measured height covers all rows instead of being cut to the parent's size.
 */
package com.belvodex.menu.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class DishGalleryGridView extends GridView {

	public DishGalleryGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DishGalleryGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The value is shifted right by two because the top two bits of a measure spec hold the
		// mode. What remains is the largest size that fits in the size bits.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,  MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
