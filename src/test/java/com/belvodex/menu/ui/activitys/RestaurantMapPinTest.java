package com.belvodex.menu.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.belvodex.menu.R;
import com.belvodex.menu.testing.ApiSession;
import com.belvodex.menu.testing.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RestaurantMapPinTest {

    /** The map pin beside the restaurant's name shows (a picture with a size) and opens the map. */
    @Test
    public void mapPinShowsAndOpensTheMap() throws Exception {
        ApiSession.start("u-pin", "1", "39.915", "116.404");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RestaurantNewDetailActivity.class);
        intent.putExtra(RestaurantNewDetailActivity.EXTRA_ID, "101");
        intent.putExtra(RestaurantNewDetailActivity.EXTRA_NAME, "1");
        final RestaurantNewDetailActivity activity = Robolectric.buildActivity(RestaurantNewDetailActivity.class, intent).setup().get();
        Waits.until("restaurant bound", () -> activity.restaurant != null);
        final View pin = activity.findViewById(R.id.restaurant_detail_position_imageview);
        Waits.until("laid out", () -> !pin.isLayoutRequested());
        assertTrue(pin.isShown() && pin.getWidth() > 0 && pin.getHeight() > 0);
        pin.performClick();
        assertEquals(RestaurantOverlayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
