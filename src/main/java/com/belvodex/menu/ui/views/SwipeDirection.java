package com.belvodex.menu.ui.views;

/**
 * 滑动方向
 */
public enum SwipeDirection {
    /**
     * 向上滑动
     */
    UP,

    /**
     * 向下滑动
     */
    DOWN;
}
