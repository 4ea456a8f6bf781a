/*
 * List modes for the dish chooser. AllDishLoadTask saves the restaurant to the address service
 * only in NORMAL mode.
 */
package com.belvodex.menu.ui.activitys;

enum DishListMode {
    DISH, NORMAL
}
