/*
 * Callback run for alert-bar actions and for loading-overlay retries.
 */
package com.belvodex.menu.ui.views;

/**
 * 错误事件回调，统一管理错误事件的回调
 */
public interface ActionListener {
    void onAction();
}
