/*
 * Turns a submitted search query into a tracked event. It then launches SearchDishActivity with
 * the query and the chooser's restaurant context.
 */
package com.belvodex.menu.ui.activitys;

import android.content.Intent;

import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.ui.views.SearchListener;

final class SearchKeywordListener implements SearchListener {
    final DishChooserController owner;

    SearchKeywordListener(DishChooserController chooser) {
        owner = chooser;
    }

    public final void onQuerySubmitted(String query) {
        // The query text is sent as the event's value.
        EventTracker.trackEvent(owner.activity, "allmenu_search", query);
        Intent intent = new Intent();
        intent.setClass(owner.activity, SearchDishActivity.class);
        // The search screen receives the keyword, restaurant id, city id and template under these
        // extra keys.
        intent.putExtra("search_keyword", query);
        intent.putExtra("restaurant_id", owner.restaurant.getId());
        intent.putExtra("city_id", owner.cityId);
        intent.putExtra("restaurant_template", owner.template);
        owner.activity.startActivity(intent);
    }
}
