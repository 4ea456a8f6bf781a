/*
 * Reports whether more items can load, the current page number, and whether the list is empty.
 */
package com.belvodex.menu.ui.views.listview;

public interface ListPagingInfo {
	
    /**
	 * 是否有加载更多项
	 */
    public boolean canLoadMore();
	
	/**
	 * 当前页码
	 */
    public int getPosition();
    
    /**
     * 是否为空
     */
    public boolean isEmpty();
}
