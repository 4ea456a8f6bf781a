package com.belvodex.menu.ui.views.listview;

/**
 * 标记接口
 */
public interface PinnedMarker {
}
