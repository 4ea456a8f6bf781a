package com.belvodex.menu.ui.activitys;

/** 编辑状态 */
enum EditState {
    /** 编辑 */
    MODIFY,
    /** 正常 */
    NORMAL,
    /** 动画过程中 */
    ANIMATION;
}
