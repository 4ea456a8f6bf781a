/*
 * Returns history as two lists, keyword strings and RestaurantBean entries, together with a status
 * and a message. Both list getters return exactly what was set, which may be null.
 */
package com.belvodex.menu.beans;

import com.dortefen.android.lib.util.commons.BaseType;

import java.util.List;

/**
 * 查询及点菜历史
 *
 */
public class RestaurantHistoryResultBean implements BaseType {
    private List<String> keywords;
    /**
     * RestaurantBean equality depends only on id, so entries with the same id count as duplicates
     * if this list is later put into a set.
     */
    private List<RestaurantBean> restaurants;
    private String status;
    private String statusmsg;

    public List<String> getKeywords() {
        return keywords;
    }

    public List<RestaurantBean> getRestaurants() {
        return restaurants;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusmsg() {
        return statusmsg;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    public void setRestaurants(List<RestaurantBean> restaurants) {
        this.restaurants = restaurants;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusmsg(String statusmsg) {
        this.statusmsg = statusmsg;
    }
}
