/*
 * Declares dish-detail lookup, dish reporting and feedback submission. reportDish answers with a
 * boolean and takes a Marker, the method-less interface in this package, as its last argument.
 */
package com.belvodex.menu.api;

import com.belvodex.menu.beans.BaseRequestResultBean;
import com.belvodex.menu.beans.DishDetailList;

public interface DishDetailRepository {
    DishDetailList getDishDetails(String dishId, String pictureId, String pictureUrl, String restaurantId);
    boolean reportDish(String dishId, String userId, String reason, Marker marker);
    BaseRequestResultBean submitDishFeedback(String dishId, String pictureId, String feedback);
}
