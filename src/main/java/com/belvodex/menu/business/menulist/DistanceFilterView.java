/*
 * A LinearLayout subclass whose overrides only call the superclass, so it measures and lays out
 * exactly like a plain LinearLayout.
 */
package com.belvodex.menu.business.menulist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class DistanceFilterView extends LinearLayout {

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	/**
	 * Passes a null Context to the superclass. The public constructors are the ones that supply a
	 * real context.
	 */
	protected DistanceFilterView() {
		super(null);
	}

	public DistanceFilterView(Context context) {
		super(context);
	}

	public DistanceFilterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
