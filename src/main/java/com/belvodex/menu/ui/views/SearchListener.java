package com.belvodex.menu.ui.views;

/**
 * 搜索监听器
 */
public interface SearchListener {
    /**
     * 搜索关键词
     */
    void onQuerySubmitted(String query);
}
