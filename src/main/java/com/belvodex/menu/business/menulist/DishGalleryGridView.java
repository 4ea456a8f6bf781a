/*
 * A GridView that measures itself tall enough to lay out every item instead of scrolling
 * internally. Width measurement is left unchanged.
 */
package com.belvodex.menu.business.menulist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class DishGalleryGridView extends GridView {

	public DishGalleryGridView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public DishGalleryGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DishGalleryGridView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Let the grid grow to show all items (e.g. inside a scroll view).
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// Integer.MAX_VALUE >> 2 is the largest size that fits in a measure spec, because the top
		// two bits hold the mode. With AT_MOST, the grid reports its full content height.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
