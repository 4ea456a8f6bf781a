package com.belvodex.menu.ui.views;

/**
 * 滚动状态
 */
public enum ScrollState {
    /**
     * 无状态
     */
    NONE,

    /**
     * 向上滚动
     */
    UP,

    /**
     * 向下滚动
     */
    DOWN,

    /**
     * 向上滚动受阻
     */
    UP_CANNOT,

    /**
     * 向下滚动受阻
     */
    DOWN_CANNOT,

    /**
     * 动画中
     */
    ANIM,

    /**
     * 结束向上滚动
     */
    UP_END,

    /**
     * 结束向下滚动
     */
    DOWN_END
}
