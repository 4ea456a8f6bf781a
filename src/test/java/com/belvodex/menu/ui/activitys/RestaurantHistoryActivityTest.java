/*
 * Tests the history of visited restaurants. Two restaurants are saved into the cache for city "1",
 * and the history page lists them newest first. Opening one stores it app-wide marked as history
 * and finishes with RESULT_OK. The footer button then empties both the list and the cache.
 */
package com.belvodex.menu.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.belvodex.menu.Application;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.RestaurantBean;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.api.RestaurantCache;
import com.belvodex.menu.testing.ApiSession;
import com.belvodex.menu.testing.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RestaurantHistoryActivityTest {

    @Test
    public void listsVisitedRestaurantsOpensOneAndClears() throws Exception {
        ApiSession.start("u-history", "1", "39.915", "116.404");
        // visited as the menu's load stores them: the restaurants the detail page fetched
        RestaurantCache visited = ServiceLocator.getAddressService(RuntimeEnvironment.getApplication());
        // Each restaurant is saved in its own call, 101 and then 104, which is the order that
        // shows up reversed in the list.
        for (String id : new String[] {"101", "104"}) {
            visited.saveRestaurants(new RestaurantBean[] {ServiceLocator.getCacheService().getRestaurant(id, "1")}, "1");
        }

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RestaurantHistoryActivity.class);
        final RestaurantHistoryActivity activity = Robolectric.buildActivity(RestaurantHistoryActivity.class, intent).setup().get();
        Waits.until("history rows", () -> activity.adapter.getCount() == 2);
        // Row 0 is 104, saved last, so the newest visit comes first.
        assertEquals("江南小馆", ((RestaurantBean) activity.adapter.getItem(0)).getCtname());
        // Row 1 is 101, the first one saved; its address is what identifies it here.
        assertEquals("东城区王府井大街88号", ((RestaurantBean) activity.adapter.getItem(1)).getCtaddress());

        // Clicking row 1 chooses 101, as the id check below confirms.
        activity.onItemClick(activity.listView, activity.adapter.getView(1, null, activity.listView), 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertEquals("101", Application.getRestaurant().getId());
        // A restaurant opened from history carries the history mark.
        assertTrue(Application.getRestaurant().isHistory());

        activity.footerButtonView.findViewById(R.id.base_search_btn).performClick();
        assertEquals(View.VISIBLE, activity.emptyImage.getVisibility());
        // After clearing, the cache has no entry at all for city "1" (null), not an empty list.
        assertNull(visited.loadRestaurants("1"));
    }
}
