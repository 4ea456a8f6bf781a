/*
 * Opens HomeActivity the way its starters do, with a saved city and CLEAR_TOP|SINGLE_TOP flags.
 * StartSteps.settle lets startup work finish and also collects the next started intent. The tests
 * check that each home entry loaded from the test backend starts its screen, and that the city
 * menu entry depends on the saved city. They also check that two back presses finish every open
 * screen of the app, while a lone press only warns.
 */
package com.belvodex.menu.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.belvodex.menu.R;
import com.belvodex.menu.beans.SupportCitysInfo;
import com.belvodex.menu.common.CityHelper;
import com.belvodex.menu.testing.TestBackend;
import com.dortefen.android.lib.util.commons.PreferenceUtil;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Home as LaunchActivity and SupportCityActivity open it (HomeActivity.start), and the double-back exit. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * The city is saved through CityHelper before the activity is built, so home loads that city's
     * entries; other tests in the package can reuse this helper.
     */
    static HomeActivity openIn(String cityId, String cityName) throws Exception {
        TestBackend.ensureStarted();
        SupportCitysInfo.SupportCity city = new SupportCitysInfo.SupportCity();
        city.setId(cityId);
        city.setCity(cityName);
        CityHelper.saveCity(RuntimeEnvironment.getApplication(), city);
        Intent intent = new Intent().setClass(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // Three seconds lets startup's backend calls finish before any check runs.
        StartSteps.settle(activity, 3000);
        return activity;
    }

    @Test
    public void showsTheCitysEntriesFromTheBackendAndEachTapStartsItsScreen() throws Exception {
        HomeActivity activity = openIn("1", "北京");

        // the operation message was loaded (its version is noted per city) and the update check
        // found this version current, so no dialog
        assertEquals("1.0", PreferenceUtil.getString(activity, "home_btns1"));
        assertNull(ShadowDialog.getLatestDialog());

        Map<String, String> screens = new LinkedHashMap<String, String>();
        screens.put("美食雷达", RadarDishesActivity.class.getName());
        screens.put("美食探测器", RestaurantDetectorActivity.class.getName());
        screens.put("看菜单", RestaurantChooserActivity.class.getName());
        screens.put("食记生成器", OCRBuildActivity.class.getName());
        for (Map.Entry<String, String> entry : screens.entrySet()) {
            View title = StartSteps.find(activity.getWindow().getDecorView(), entry.getKey());
            assertNotNull(entry.getKey(), title);
            ((View) title.getParent().getParent()).performClick();
            // settle returns the intent started meanwhile, one per tap, so the entries are checked
            // in the LinkedHashMap's insertion order.
            Intent started = StartSteps.settle(activity, 500);
            assertEquals(entry.getKey(), entry.getValue(), started.getComponent().getClassName());
        }
        activity.findViewById(R.id.title_right_image_btn).performClick();
        assertEquals(MoreActivity.class.getName(), StartSteps.settle(activity, 500).getComponent().getClassName());
    }

    @Test
    public void cityMenuEntryOutsideBeijingOpensARestaurantOfTheCity() throws Exception {
        HomeActivity activity = openIn("2", "上海");
        View title = StartSteps.find(activity.getWindow().getDecorView(), "看菜单");
        ((View) title.getParent().getParent()).performClick();
        Intent started = StartSteps.settle(activity, 500);
        // In city 2 this entry opens a restaurant directly, with id 201 in EXTRA_ID, rather than
        // the chooser that city 1 uses.
        assertEquals(RestaurantNewDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("201", started.getStringExtra(RestaurantNewDetailActivity.EXTRA_ID));
    }

    @Test
    public void backTwiceFinishesEveryScreenOfTheAppButOnceOnlyWarns() throws Exception {
        HomeActivity home = openIn("2", "上海");
        // A second screen of the app is open, so the test can see that the exit closes all screens
        // and not only home.
        SupportCityActivity other = Robolectric.buildActivity(SupportCityActivity.class).setup().get();

        home.onBackPressed();
        // The first press only shows the quit toast.
        assertEquals(home.getString(R.string.double_client_quit_toast), ShadowToast.getTextOfLatestToast());
        // more than 2 s later the first press is forgotten
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // This press counts as a first press again, so it warns and finishes nothing.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.isFinishing());
        assertFalse(other.isFinishing());

        // This press comes within two seconds of the previous one, so it exits.
        home.onBackPressed();
        // Settling lets the exit reach every open screen before the checks run.
        StartSteps.settle(home, 200);
        assertTrue(home.isFinishing());
        assertTrue(other.isFinishing());
    }
}
