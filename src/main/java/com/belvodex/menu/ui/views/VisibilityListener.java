/*
 * Callback receiving the new visibility as a boolean.
 */
package com.belvodex.menu.ui.views;

/**
 * 可见性改变事件监听器
 */
public interface VisibilityListener {

    void onVisibilityChanged(boolean visible);
}
