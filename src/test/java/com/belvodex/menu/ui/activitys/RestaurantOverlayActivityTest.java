/*
 * Opens the restaurant map screen with a single restaurant's name, coordinates and id. It checks
 * that the restaurant becomes the first item of the map's first overlay. It also checks that
 * tapping the marker adds a popup child to the map, and that tapping the popup removes it again.
 */
package com.belvodex.menu.ui.activitys;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.OverlayItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RestaurantOverlayActivityTest {

    @Test
    public void marksTheRestaurantAndShowsItsPopup() {
        // as the detail page's map pin sends it: the bean's Double coordinates
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RestaurantOverlayActivity.class);
        intent.putExtra("name", "蜀香园");
        // The coordinates go in as boxed Double extras, so the screen must read them back as
        // doubles and not as strings.
        intent.putExtra("lon", Double.valueOf(116.4103));
        intent.putExtra("lat", Double.valueOf(39.9139));
        intent.putExtra("id", "101");
        // setup() runs create, start and resume, so the map and its overlay exist before the test
        // inspects them.
        RestaurantOverlayActivity activity = Robolectric.buildActivity(RestaurantOverlayActivity.class, intent).setup().get();

        OverlayItem item = ((ItemizedOverlay) activity.mapView.getOverlays().get(0)).getItem(0);
        assertEquals("蜀香园", item.getTitle());
        // Latitude E6 is degrees times a million, so 39.9139 gives 39913900; the delta of 1
        // absorbs double-to-int rounding.
        assertEquals(39913900, item.getPoint().getLatitudeE6(), 1);
        assertEquals(116410300, item.getPoint().getLongitudeE6(), 1);

        // tapping the marker opens the popup with its name; tapping the popup closes it
        int before = activity.mapView.getChildCount();
        // The marker is taken as the first child of the map's first child view, which the screen
        // labels with the restaurant name.
        TextView marker = (TextView) ((ViewGroup) activity.mapView.getChildAt(0)).getChildAt(0);
        assertEquals("蜀香园", marker.getText().toString());
        marker.performClick();
        assertEquals("蜀香园", activity.popupTextView.getText().toString());
        // The popup is appended as a new map child, so it sits at index before, which the next
        // step taps.
        assertEquals(before + 1, activity.mapView.getChildCount());
        ((ViewGroup) activity.mapView.getChildAt(before)).getChildAt(0).performClick();
        assertEquals(before, activity.mapView.getChildCount());
    }
}
