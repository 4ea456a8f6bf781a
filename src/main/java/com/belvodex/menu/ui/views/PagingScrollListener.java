package com.belvodex.menu.ui.views;

import android.widget.AbsListView;

/**
 * Marks a scroll listener that PagingListView also calls while its header or footer moves.
 */
public interface PagingScrollListener extends AbsListView.OnScrollListener {
}
