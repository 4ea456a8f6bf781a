/*
 * Background step that joins the name and other text with "||" and passes the result to the cache
 * service's isRestaurantFavourite, ignoring the return value. Example: "A" and "" give "A||".
 */
package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.common.ServiceLocator;

final class RestaurantSubmitTask implements Runnable {
    final RestaurantAddSubmitListener owner;
    final String name;
    final String other;

    RestaurantSubmitTask(RestaurantAddSubmitListener owner,
                         String name, String other) {
        this.owner = owner;
        this.name = name;
        this.other = other;
    }

    @Override
    public final void run() {
        String content = name + "||" + other;
        ServiceLocator.getCacheService().isRestaurantFavourite(content);
    }
}
