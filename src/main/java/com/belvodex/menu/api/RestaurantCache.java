/*
 * Declares loading, saving and clearing an array of restaurants stored under a string key.
 */
package com.belvodex.menu.api;

import com.belvodex.menu.beans.RestaurantBean;

public interface RestaurantCache {
    RestaurantBean[] loadRestaurants(String key);
    boolean saveRestaurants(RestaurantBean[] list, String key);
    boolean clearRestaurants(String key);
}
