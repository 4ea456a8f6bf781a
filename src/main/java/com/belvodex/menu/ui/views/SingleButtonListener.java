/*
 * Callback for the lone button of a one-button CommonDialog.
 */
package com.belvodex.menu.ui.views;

/**
 * 单个按钮事件监听器
 */
public interface SingleButtonListener {
    void onSingleClick();
}
