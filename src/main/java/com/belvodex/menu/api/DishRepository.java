package com.belvodex.menu.api;

import com.belvodex.menu.beans.AllDishResultBean;
import com.belvodex.menu.beans.DishSuggestionResultBean;
import com.belvodex.menu.beans.PagingDishListBean;
import com.belvodex.menu.beans.RadarPagingDishListBean;

/**
 * Dish queries scoped to a restaurant. Paging values, versions and bookmark times are all passed
 * as strings.
 */
public interface DishRepository {
    AllDishResultBean getAllDishes(String restaurantId, String userId, boolean needPic);
    PagingDishListBean getPagedDishes(String dishId, String page, String pageSize, String restaurantId, String version, String restaurantLC);
    PagingDishListBean searchPagedDishes(String userId, String keyword, String restaurantId, String page, String pageSize, String bookmarkTime);
    DishSuggestionResultBean getDishSuggestions(String userId, String keyword, String restaurantId);
    RadarPagingDishListBean getRadarDishes(String userId, String page, String pageSize, String unused);
    boolean hasDish(String dishId, String userId, String restaurantId);
    void setDishListEnabled(boolean enabled);
}
