/*
 * Paging header whose container starts at zero height and grows through setContainerHeight. Bottom
 * gravity keeps the content aligned to the container's bottom edge, so the header is revealed from
 * the bottom up as it is pulled down.
 */
package com.belvodex.menu.ui.views.listview;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.dortefen.android.lib.util.device.DeviceInfo;

public class PagingListHeaderView extends PagingListStateView {

    private static final int TRIGGER_HEIGHT_DP = 10;

    public PagingListHeaderView(Context context) {
        super(context);
    }

    @Override
	final void initContainer() {
        mHeaderContainer = new LinearLayout(getContext());
        removeAllViews();
        // Zero height at first, so the header takes no space until it is pulled.
        addView(mHeaderContainer, new LayoutParams(
                LayoutParams.MATCH_PARENT, 0));
        mHeaderContainer.setGravity(Gravity.BOTTOM);
    }

    /**
	 * 设置容器高度
	 * @param height
	 */
    @Override
	final void setContainerHeight(int height) {
        super.setContainerHeight(height);

        LayoutParams params = (LayoutParams) mHeaderContainer.getLayoutParams();
        // Uses the base class's clamped value, so a negative pull never reaches the layout params.
        params.height = mHeaderHeight;
        mHeaderContainer.setLayoutParams(params);
    }

    
    /**
	 * 获取强制加载的请求位置
	 */
    final int getTriggerHeight() {
        // The threshold is the content's natural height plus a fixed margin. For example, measured
        // height 60 and a dipToPx result of 20 give 80, which a pull of ty/3 reaches after 240px
        // of finger travel.
        return mMeasuredHeaderHeight + DeviceInfo.dipToPx(getContext(),
                TRIGGER_HEIGHT_DP);
    }
}
