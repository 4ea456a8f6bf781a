/*
 * Drives the restaurant chooser as it is started from home. When nothing is located or cached it
 * offers a retry. After locating, it lists nearby places and filters them by sort order and by
 * area and circle. It can relocate on demand, marks rows, and opens a detail page. A second test
 * covers the failure states with no location fix or no network. Before each test, the
 * Application-held state is reset so every test starts unlocated with nothing cached.
 */
package com.belvodex.menu.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvodex.menu.Application;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.RestaurantBean;
import com.belvodex.menu.testing.HostLocation;
import com.dortefen.android.lib.util.http.HttpExecutor;
import com.belvodex.menu.testing.TestBackend;
import com.belvodex.menu.testing.Waits;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RestaurantChooserActivityTest {

    /**
     * Clears the init latch, the cached restaurants by type, the selection states and the business
     * area. Each test's first assertion expects the retry state, and that depends on nothing being
     * left from an earlier test.
     */
    @Before
    public void freshState() {
        TestBackend.ensureStarted();
        Application.setInitLatch(null);
        Application.getRestaurantsByType().clear();
        Application.getSelectionStates().clear();
        // The business area is set to null through the notifying setter; the filter bar only shows
        // once an area is in.
        Application.setBusinessAreaAndNotify(null, RuntimeEnvironment.getApplication());
    }

    private static RestaurantChooserActivity startFromHome() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RestaurantChooserActivity.class);
        // Both tests start the chooser through this helper, so both use the same flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        return Robolectric.buildActivity(RestaurantChooserActivity.class, intent).setup().get();
    }

    private static List<String> names(RestaurantChooserActivity activity) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < activity.restaurantAdapter.getCount(); i++) {
            names.add(((RestaurantBean) activity.restaurantAdapter.getItem(i)).getCtname());
        }
        return names;
    }

    /** Clicks the row of a filter list whose text is the given name, as its row view listens. */
    private static void clickRow(ListView list, String name) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row view is built fresh from the adapter and clicked directly. If no row has
            // the name, the test fails with an AssertionError.
            View row = adapter.getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.business_area_textview)).getText().toString())) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError(name + " not in the list");
    }

    @Test
    public void retryLocatesThenListsNearbyAndFilters() throws Exception {
        HostLocation.set(39.915, 116.404, "北京", "东城区东长安街1号");
        final RestaurantChooserActivity activity = startFromHome();
        View reload = activity.largeLoadingOverlay.getView().findViewById(R.id.loading_reload_btn);
        assertEquals("not located, nothing cached: the retry state", View.VISIBLE, reload.getVisibility());

        // Retrying locates with the host fix set above, then loads the nearby list.
        reload.performClick();
        Waits.until("nearby list", () -> activity.restaurantAdapter.getCount() > 0);
        // The seed has four restaurants near this fix.
        assertEquals(4, activity.restaurantAdapter.getCount());

        assertEquals("the filter bar shows once the business area is in", View.VISIBLE,
                activity.findViewById(R.id.restaurant_filter_bar_layout).getVisibility());

        // sort by distance, from the order tab
        activity.findViewById(R.id.restaurant_chooser_order_btn).performClick();
        clickRow((ListView) activity.findViewById(R.id.res_filter_order_content), "按距离排序");
        // The reload for the new order is done once loadTask is null.
        Waits.until("list by distance", () -> activity.loadTask == null);
        assertEquals(Arrays.asList("蜀香园", "老北京炸酱面馆", "粤港茶餐厅", "江南小馆"), names(activity));
        // Selection states are keyed by the current filter state's hash, so each filter
        // combination keeps its own flag.
        assertTrue("one page only, so no paging footer", activity.selectionStates.get(activity.filterState.hashCode()));

        // business circle 三里屯 in 朝阳区
        activity.findViewById(R.id.restaurant_chooser_near_btn).performClick();
        clickRow((ListView) activity.findViewById(R.id.area_listview), "朝阳区");
        // Choosing an area fills the circle list through the main looper, so it is idled before a
        // circle is picked.
        ShadowLooper.idleMainLooper();
        clickRow((ListView) activity.findViewById(R.id.circle_listview), "三里屯");
        Waits.until("restaurants of the circle", () -> activity.loadTask == null);
        // Of the four, only one restaurant is in this circle.
        assertEquals(Arrays.asList("粤港茶餐厅"), names(activity));

        // relocating on demand shows the located address and reloads nearby with the filter reset
        activity.bottomLayout.performClick();
        // The wait needs both the end of loading and all four names back, since the filter reset
        // widens the list again.
        Waits.until("relocated", () -> activity.loadTask == null && names(activity).size() == 4);
        assertEquals("东城区东长安街1号", ((TextView) activity.bottomLayout.getChildAt(1)).getText().toString());
        // After the reset, the filter's circle id is 5000, not the circle picked above.
        assertEquals("5000", activity.filterState.getCircleId());

        // 蜀香园's row marks its photo task (status 1) and its coupon with pictures that show
        View row = activity.restaurantAdapter.getView(names(activity).indexOf("蜀香园"), null, activity.listView);
        // measure(0, 0) asks for unbounded sizes. A marker that is hidden or has no picture would
        // measure zero wide, so a width above 0 shows the picture is really there.
        row.measure(0, 0);
        for (int id : new int[] {R.id.restaurant_list_item_task_stauts, R.id.restaurant_list_item_coupon}) {
            assertTrue(row.findViewById(id).getVisibility() == View.VISIBLE && row.findViewById(id).getMeasuredWidth() > 0);
        }

        // a row opens the restaurant's detail page (task status 1)
        activity.onItemClick(activity.listView, activity.restaurantAdapter.getView(0, null, activity.listView), 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RestaurantNewDetailActivity.class.getName(), next.getComponent().getClassName());
        // The clicked restaurant is stored app-wide, and the detail page is opened without an id.
        assertEquals(((RestaurantBean) activity.restaurantAdapter.getItem(0)).getId(), Application.getRestaurant().getId());
    }

    private static String errorText(RestaurantChooserActivity activity) {
        return ((TextView) activity.largeLoadingOverlay.getView().findViewById(R.id.loading_error_text)).getText().toString();
    }

    @Test
    public void withoutFixOrNetworkTheRetryStateShows() throws Exception {
        // no fix on the host: retrying locates, fails, and offers to retry again
        final RestaurantChooserActivity noFix = startFromHome();
        noFix.largeLoadingOverlay.getView().findViewById(R.id.loading_reload_btn).performClick();
        // Locating fails asynchronously, so the test polls until the error text matches the
        // location error string.
        Waits.until("location failure shown", () -> noFix.getString(R.string.chooser_location_network_error).equals(errorText(noFix)));
        assertEquals(View.VISIBLE, noFix.largeLoadingOverlay.getView().findViewById(R.id.loading_reload_btn).getVisibility());
        assertEquals(0, noFix.restaurantAdapter.getCount());

        // offline: the no-network state with retry and settings
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the connectivity manager.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Refreshed right after the change, so HttpExecutor sees the device as offline before the
        // chooser starts.
        HttpExecutor.refreshConnected(RuntimeEnvironment.getApplication());
        // A fix is set so the failure comes from the network, not from location.
        HostLocation.set(39.915, 116.404, "北京", "东城区东长安街1号");
        RestaurantChooserActivity offline = startFromHome();
        offline.largeLoadingOverlay.getView().findViewById(R.id.loading_reload_btn).performClick();
        // Checked right after the click, without waiting: the offline state is shown as soon as
        // the retry is clicked.
        assertEquals(offline.getString(R.string.public_nonetwork_tips), errorText(offline));
        assertEquals(View.VISIBLE, offline.largeLoadingOverlay.getView().findViewById(R.id.loading_setting_btn).getVisibility());
        assertEquals(View.VISIBLE, offline.largeLoadingOverlay.getView().findViewById(R.id.loading_reload_btn).getVisibility());
    }
}
