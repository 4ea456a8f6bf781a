/*
 * Tests the restaurant detector at a fixed location. It lists nearby restaurants, nearest first.
 * When it is opened with the OCR build flag, a row finishes it with that restaurant as the result.
 * Without the flag, a row starts OCR detection for that restaurant. startLocated and clickRow are
 * shared with the add-page test.
 */
package com.belvodex.menu.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.belvodex.menu.beans.RestaurantBean;
import com.belvodex.menu.testing.HostLocation;
import com.belvodex.menu.testing.TestBackend;
import com.belvodex.menu.testing.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RestaurantDetectorActivityTest {

    /** Starts the detector as RestaurantDetectorActivity.start (OCR build) or with a plain intent. */
    static RestaurantDetectorActivity startLocated(boolean fromOcrBuild) {
        // The backend and the host fix have to be set before the activity is built, because its
        // first load uses both.
        TestBackend.ensureStarted();
        HostLocation.set(39.915, 116.404, "北京", "东城区东长安街1号");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RestaurantDetectorActivity.class);
        if (fromOcrBuild) {
            // Without this extra, the detector takes the path that starts OCR detection.
            intent.putExtra("is_from_ocr_build", 1);
        }
        final RestaurantDetectorActivity activity = Robolectric.buildActivity(RestaurantDetectorActivity.class, intent).setup().get();
        // Returns only once at least one row is in, so callers can read rows at once.
        Waits.until("restaurants here", () -> activity.adapter.getCount() > 0);
        return activity;
    }

    /**
     * Passes index + 1 as the list position and the adapter index as the id. The adapter's view
     * for the row is built with no recycled view.
     */
    static void clickRow(RestaurantDetectorActivity activity, int index) {
        activity.onItemClick(activity.listView, activity.adapter.getView(index, null, activity.listView), index + 1, index);
    }

    @Test
    public void listsRestaurantsHereAndReturnsOrDetectsTheChosenOne() {
        RestaurantDetectorActivity activity = startLocated(true);
        RestaurantBean nearest = (RestaurantBean) activity.adapter.getItem(0);
        assertEquals("sorted by distance within 5 km", "蜀香园", nearest.getCtname());
        assertEquals(4, activity.adapter.getCount());

        clickRow(activity, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The chosen restaurant is returned whole as a serializable extra; 101 is the nearest.
        assertEquals("101", ((RestaurantBean) shadowOf(activity).getResultIntent()
                .getSerializableExtra("restaurant_ocr_result")).getId());
        assertTrue(activity.isFinishing());

        // opened without the OCR build flag, a row starts OCR detection for that restaurant
        RestaurantDetectorActivity detector = startLocated(false);
        // Index 1 is the second-nearest restaurant, and its id is sent as "res_id".
        clickRow(detector, 1);
        Intent next = shadowOf(detector).getNextStartedActivity();
        assertEquals(OCRDetectorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(((RestaurantBean) detector.adapter.getItem(1)).getId(), next.getStringExtra("res_id"));
    }
}
