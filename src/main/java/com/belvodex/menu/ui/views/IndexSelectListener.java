/*
 * Callback receiving a selected index; GalleryTask passes the gallery's selectedIndex.
 */
package com.belvodex.menu.ui.views;

/**
 * 自定义view选择监听器
 */
public interface IndexSelectListener {
    void onIndexSelected(int index);
}
