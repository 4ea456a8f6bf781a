/*
 * Scroll listener for the pinned-group list. It converts the first visible position into a
 * position that excludes the list's header views and updates the pinned header from it, either
 * directly or through the adapter's offset. It then forwards the event, and it switches the list's
 * callback flag on scroll-state changes.
 */
package com.belvodex.menu.ui.views.listview;

import android.widget.AbsListView;

final class PinnedScrollListener implements AbsListView.OnScrollListener {

    final GroupPinnedExpandableListView listView;

    PinnedScrollListener(GroupPinnedExpandableListView listView) {
        this.listView = listView;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Can be negative while header views are visible. With 2 header views and first visible
        // item 0, group is -2.
        int group = firstVisibleItem - listView.getHeaderViewsCount();
        if (listView.pinnedAdapter != null) {
            if (listView.headerEnabled2) {
                listView.updatePinnedHeader(group);
            } else {
            	// 不断更新分组组选项
                int offset = listView.pinnedAdapter.getHeaderOffset(group);
                listView.updatePinnedPosition(offset);
            }
            
            if (listView.scrollListener != null) {
                // The header-adjusted group is passed in place of firstVisibleItem, and only when
                // a pinned adapter is set.
                listView.scrollListener.onScroll(view, group,
                        visibleItemCount, totalItemCount);
            }
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // Idle turns the callback flag off. Any other state first hides the pinned header and then
        // turns the flag on.
        if (scrollState == SCROLL_STATE_IDLE) {
            listView.callbackEnabled = false;
        } else {
            listView.hidePinnedHeader();
            listView.callbackEnabled = true;
        }

        if (listView.scrollListener != null) {
            listView.scrollListener.onScrollStateChanged(view, scrollState);
        }
    }
}
