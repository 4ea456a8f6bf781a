/*
 * Opens SearchRestaurantActivity with the submitted query under "search_keyword". It is started
 * for a result with request code 11, which the launching activity can match in its result
 * callback.
 */
package com.belvodex.menu.ui.activitys;

import android.app.Activity;
import android.content.Intent;

import com.belvodex.menu.ui.views.SearchListener;

final class HomeSearchListener implements SearchListener {
    final Activity activity;

    HomeSearchListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onQuerySubmitted(String query) {
        Intent intent = new Intent();
        intent.setClass(activity, SearchRestaurantActivity.class);
        intent.putExtra("search_keyword", query);
        activity.startActivityForResult(intent, 11);
    }
}
