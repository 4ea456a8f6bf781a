package com.belvodex.menu.ui.views.listview;

/**
 * READY to LOADING and LOADING to NORMAL happen when a scroll animation ends.
 */
public enum PagingState {
	
	/** 正常状态 */
    NORMAL, 
    /** 准备加载 */
    READY, 
    /** 加载中 */
    LOADING, 
    /** 不可用 */
    DISABLED, 
    /** 隐藏 */
    HIDDEN, 
    /** 错误 */
    ERROR, 
}
