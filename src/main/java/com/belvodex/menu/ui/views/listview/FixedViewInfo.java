/*
 * Holds one header or footer view with its data object and selectable flag. PagingListView queues
 * these until the view can be added to the list.
 */
package com.belvodex.menu.ui.views.listview;

import android.view.View;

/**
 * <p>
 * Fixed view info as container
 */
final class FixedViewInfo {
    View view;

    Object data;

    boolean isSelectable;

    final PagingListView listView;

    FixedViewInfo(PagingListView listView, View view, Object data,
            boolean isSelectable) {
        this.listView = listView;
        this.view = view;
        this.data = data;
        this.isSelectable = isSelectable;
    }
}
