/*
 * Declares dish queries for a restaurant: the full list, paged lists, keyword-searched pages,
 * suggestions and radar pages. Page numbers and page sizes are passed as strings, not ints. The
 * five query methods declare network and response exceptions. hasDish and setDishListEnabled
 * declare none; one reports through a boolean and the other returns nothing.
 */
package com.belvodex.menu.api;

import com.belvodex.menu.beans.AllDishResultBean;
import com.belvodex.menu.beans.DishSuggestionResultBean;
import com.belvodex.menu.beans.PagingDishListBean;
import com.belvodex.menu.beans.RadarPagingDishListBean;
import com.dortefen.android.lib.util.commons.ServiceException;
import com.dortefen.appcommons.exception.ResponseException;

import java.io.IOException;

public interface DishRepository {
    AllDishResultBean getAllDishes(String restaurantId, String userId, boolean needPic) throws ResponseException, ServiceException, IOException;
    PagingDishListBean getPagedDishes(String dishId, String page, String pageSize, String restaurantId, String version, String restaurantLC) throws ResponseException, ServiceException, IOException;
    PagingDishListBean searchPagedDishes(String userId, String keyword, String restaurantId, String page, String pageSize, String bookmarkTime) throws ResponseException, ServiceException, IOException;
    DishSuggestionResultBean getDishSuggestions(String userId, String keyword, String restaurantId) throws ResponseException, ServiceException, IOException;
    RadarPagingDishListBean getRadarDishes(String userId, String page, String pageSize, String unused) throws ResponseException, ServiceException, IOException;
    boolean hasDish(String dishId, String userId, String restaurantId);
    void setDishListEnabled(boolean enabled);
}
