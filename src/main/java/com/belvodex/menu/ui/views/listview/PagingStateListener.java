/*
 * Receives each paging state change together with the state view's content view.
 */
package com.belvodex.menu.ui.views.listview;

import android.view.View;

/**
 * 状态监听器
 */
public interface PagingStateListener {
    void onStateChanged(PagingState state, View view);
}
