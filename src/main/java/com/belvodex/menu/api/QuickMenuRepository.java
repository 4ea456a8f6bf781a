/*
 * Declares a per-restaurant quick menu: reading it, adding one dish to an existing menu, and
 * updating it with a list of dishes to remove. Each change returns the resulting QuickMenuBean.
 */
package com.belvodex.menu.api;

import com.belvodex.menu.beans.DishBean;
import com.belvodex.menu.beans.QuickMenuBean;
import com.belvodex.menu.beans.RestaurantBean;

import java.util.List;

public interface QuickMenuRepository {
    QuickMenuBean getQuickMenu(RestaurantBean restaurant);
    QuickMenuBean addDishToQuickMenu(RestaurantBean restaurant, DishBean dish, QuickMenuBean existingMenu);
    QuickMenuBean updateQuickMenu(RestaurantBean restaurant, QuickMenuBean quickMenu, List<DishBean> removeDishes);
}
