/*
 * Declares restaurant queries: nearby lists, searches with more and more filters, business areas,
 * one restaurant's details, tags, favourite status, cover, share URL and honour ranking. Paging
 * and location values are passed as strings, and none of these methods declares checked
 * exceptions.
 */
package com.belvodex.menu.api;

import com.belvodex.menu.beans.BusinessAreaBean;
import com.belvodex.menu.beans.HonourRankingBean;
import com.belvodex.menu.beans.LocationRestaurantBean;
import com.belvodex.menu.beans.RestaurantBean;

import java.util.List;

public interface RestaurantRepository {
    LocationRestaurantBean getNearbyRestaurants(String sort, String page, String lc);
    LocationRestaurantBean searchRestaurants(String lc, String businessArea, String cuisine, String sort, String range, String page);
    /**
     * Adds keyword, favouriteRestaurant, tag, mealTime and offlineUpgrade to the searchRestaurants
     * parameters; keyword comes after range, and page comes second to last.
     */
    LocationRestaurantBean searchRestaurantsFiltered(String lc, String businessArea, String cuisine, String sort, String range, String keyword, boolean favouriteRestaurant, String tag, String mealTime, String page, String offlineUpgrade);
    BusinessAreaBean getBusinessAreas();
    RestaurantBean getRestaurant(String restaurantId, String userId);
    List<String> getRestaurantTags(String userId);
    boolean isRestaurantFavourite(String restaurantId);
    String getRestaurantCover(String restaurantId);
    String getRestaurantShareUrl(String offlineUpgrade);
    HonourRankingBean getHonourRanking(String restaurantId);
}
