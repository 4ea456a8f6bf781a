/*
 * Adapter contract for pinned group headers. PinnedScrollListener calls getHeaderOffset with the
 * first visible position minus the list's header view count.
 */
package com.belvodex.menu.ui.views.listview;

import android.view.View;
import android.view.ViewGroup;

public interface GroupPinnedAdapter {
    
	/**
	 * 返回所需的固定组标头的位置
	 * @param wantedPosition 想要的位置
	 */
    int getHeaderOffset(int wantedPosition);
    
    boolean isGroupHeaderEnabled();

    boolean isGroupPinnable(int position);
    
    /**
	 * 返回所定位置的分组视图
	 */
    View getGroupView(int position, View groupHeaderView, 
    		ViewGroup parent);
}
