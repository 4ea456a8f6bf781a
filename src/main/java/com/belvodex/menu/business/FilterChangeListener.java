/*
 * Receives the restaurant filter selection each time a filter choice changes.
 */
package com.belvodex.menu.business;

/**
 * <p>
 * 描述：筛选条件变化监听器
 */
public interface FilterChangeListener {

    void onFilterChanged(RestaurantFilterState selecton);
}
