/*
 * Bundles an id string with three booleans that are read through isHas... getters and written
 * through setHas... setters. All values keep Java's defaults, false and null, until they are set.
 */
package com.belvodex.menu.beans;

/**
 * 特别的结构
 *
 */
public class RestaurantSpecialClassificationBean {
    /**
     * Each flag starts as false, so a bean whose flags are never set reports that it has none of
     * them.
     */
    private boolean hasBottom;
    private boolean hasDrink;
    private boolean hasStaple;
    private String id;

    public String getId() {
        return id;
    }

    public boolean isHasBottom() {
        return hasBottom;
    }

    public boolean isHasDrink() {
        return hasDrink;
    }

    public boolean isHasStaple() {
        return hasStaple;
    }

    public void setHasBottom(boolean hasBottom) {
        this.hasBottom = hasBottom;
    }

    public void setHasDrink(boolean hasDrink) {
        this.hasDrink = hasDrink;
    }

    public void setHasStaple(boolean hasStaple) {
        this.hasStaple = hasStaple;
    }

    public void setId(String id) {
        this.id = id;
    }
}
