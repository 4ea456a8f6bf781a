/*
 * Footer variant of PagingListStateView whose container is a LinearLayout. That container is the
 * only child and is sized to the measured header height plus mHeaderHeight.
 */
package com.belvodex.menu.ui.views.listview;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dortefen.android.lib.util.device.DeviceInfo;

public class PagingListFooterView extends PagingListStateView {

	public PagingListFooterView(Context context) {
		super(context);
	}

	final int getFooterHeight() {
		// A fixed 50 dp converted to pixels for the device's density.
		return DeviceInfo.dipToPx(getContext(), 50);
	}

	@Override
	final void setContainerHeight(int containerHeight) {
		super.setContainerHeight(containerHeight);

		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mHeaderContainer
				.getLayoutParams();
		// The container height is the measured height plus mHeaderHeight, read after
		// super.setContainerHeight has run.
		lp.height = mMeasuredHeaderHeight + this.mHeaderHeight;
		mHeaderContainer.setLayoutParams(lp);
	}

	@Override
	final void initContainer() {

		mHeaderContainer = new LinearLayout(getContext());

		// Existing children are removed so the new container is the only child.
		removeAllViews();
		addView(mHeaderContainer, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
	}
}
