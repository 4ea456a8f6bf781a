/*
 * Callback for the left and right buttons of a two-button CommonDialog.
 */
package com.belvodex.menu.ui.views;

/**
 * 两个按钮事件监听器
 */
public interface TwoButtonListener {
    void onLeftClick();

    void onRightClick();
}
