/*
 * Checks that LocationBaiduNew reports exactly one result per start: the host's last network fix
 * when one exists, and a single null when none does. Fixes are supplied through Robolectric's
 * LocationManager shadow, and every callback is appended to results, so the list's size counts the
 * reports. locate starts the lookup with 5000 and drains the main looper, and each test then
 * advances the looper ten seconds so that any delayed or repeated report would also be delivered
 * and counted.
 */
package com.dortefen.android.lib.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LocationBaiduNewTest {

    /**
     * Each test gets a fresh list, so a count of 1 means one report in that test alone.
     */
    private final List<ILocation.WubaLocation> results = new ArrayList<ILocation.WubaLocation>();

    private LocationBaiduNew locate() {
        // results::add is the result listener; the third argument is passed as null.
        LocationBaiduNew location = new LocationBaiduNew(RuntimeEnvironment.getApplication(),
                results::add, null);
        location.startLocation(5000);
        ShadowLooper.idleMainLooper();
        return location;
    }

    @Test
    public void hostLocationIsReportedOnce() {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.915);
        fix.setLongitude(116.404);
        // The fix is registered as the network provider's last known location before locate is
        // called.
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);

        locate();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);

        assertEquals(1, results.size());
        assertEquals(39.915, Double.parseDouble(results.get(0).lat), 1e-9);
        assertEquals(116.404, Double.parseDouble(results.get(0).lon), 1e-9);
        // The owner field must carry the "baidu" value for a reported fix.
        assertEquals("baidu", results.get(0).owner);
    }

    @Test
    public void noFixIsReportedAsFailure() {
        // No last known location is set, so the only report expected is a single null entry.
        locate();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(1, results.size());
        assertNull(results.get(0));
    }
}
