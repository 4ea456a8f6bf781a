/*
 * Opens the city choice screen as the launch screen does. With a network fix in Beijing, the
 * header locates city "1"; tapping another city stores its id and name in prefs and in the app's
 * location info, then starts the home screen. Without a fix, the header reports a failed location.
 */
package com.belvodex.menu.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.belvodex.menu.Application;
import com.belvodex.menu.business.LocationInfo;
import com.belvodex.menu.testing.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** City choice as LaunchActivity.enterNextScreen opens it when no enabled city is known. */
@RunWith(RobolectricTestRunner.class)
public class SupportCityActivityTest {

    /**
     * This is shared by both tests; settle runs the looper and draws for up to 500 ms, so the city
     * list and header have loaded before the checks.
     */
    static SupportCityActivity open() throws Exception {
        Intent intent = new Intent().setClass(RuntimeEnvironment.getApplication(), SupportCityActivity.class);
        SupportCityActivity activity = Robolectric.buildActivity(SupportCityActivity.class, intent).setup().get();
        StartSteps.settle(activity, 500);
        return activity;
    }

    @Test
    public void listsTheCitiesLocatesTheCurrentOneAndChoosingACityStoresItAndGoesHome() throws Exception {
        TestBackend.ensureStarted();
        // The fix must be set before the screen opens, because the header locates while the screen
        // starts.
        StartSteps.locate(39.9139, 116.4103, "北京市");
        SupportCityActivity activity = open();

        assertEquals("1", activity.headerCity.getId());
        assertNotNull(StartSteps.find(activity.getWindow().getDecorView(), "当前定位城市"));
        assertNotNull(StartSteps.find(activity.getWindow().getDecorView(), "上海"));

        StartSteps.tap(activity, "上海");
        // settle returns the intent of the next started activity, or null after 1000 ms; a null
        // would fail at the class-name check below.
        Intent next = StartSteps.settle(activity, 1000);

        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        LocationInfo stored = new LocationInfo();
        // Reading the prefs again through a new LocationInfo shows that the choice was persisted,
        // not only held in memory.
        stored.loadFromPrefs(activity);
        assertEquals("2", stored.getCityId());
        assertEquals("上海", stored.getCityName());
        // The in-memory location info must match the stored city as well.
        assertEquals("2", Application.getAppServices().getLocationInfo().getCityId());
    }

    @Test
    public void withoutAFixTheHeaderShowsTheLocatingFailedState() throws Exception {
        TestBackend.ensureStarted();
        SupportCityActivity activity = open();

        // With no fix, the header city id is "-2", and the screen shows 定位失败 in place of a city.
        assertEquals("-2", activity.headerCity.getId());
        assertNotNull(StartSteps.find(activity.getWindow().getDecorView(), "定位失败"));
    }
}
