/*
 * Tests LaunchActivity started with the package's launcher intent, against the test backend, under
 * two states of stored preferences. A first launch with a located position shows the guide and
 * stores default settings, the city list and the located city. It goes to HomeActivity only after
 * the guide is stepped through and unlocked, and a relaunch then keeps a setting the user changed.
 * A launch with stored first-run flags and no location set goes to the city choice and switches
 * push and game back on.
 */
package com.belvodex.menu.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.belvodex.menu.Application;
import com.belvodex.menu.R;
import com.belvodex.menu.testing.TestBackend;
import com.dortefen.android.lib.util.commons.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start from the launcher: first launch (guide, defaults, location) and a later launch (upgrade path). */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    /**
     * Both tests launch with the same intent the launcher sends.
     */
    static Intent launcher() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    @Test
    public void firstLaunchShowsTheGuideStoresTheDefaultsLocatesAndGoesHomeAfterTheGuide() throws Exception {
        TestBackend.ensureStarted();
        // Sets the position and city name that the location lookup reports, before the activity
        // starts.
        StartSteps.locate(39.9139, 116.4103, "北京市");
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class, launcher()).setup().get();
        // The result is null because nothing was started during startup; the guide is shown first.
        assertNull(StartSteps.settle(activity, 3000));

        assertEquals(activity.getString(R.string.guide_tips_1), ((TextView) activity.findViewById(R.id.guide_text)).getText().toString());
        assertTrue(PreferenceUtil.getBoolean(activity, "has_used_app"));
        assertTrue(PreferenceUtil.getBoolean(activity, "setting_has_sound"));
        assertTrue(PreferenceUtil.getBoolean(activity, "setting_has_push"));
        assertTrue(PreferenceUtil.getBoolean(activity, "setting_has_game"));
        // The sensor setting defaults to 50.
        assertEquals(50, PreferenceUtil.getInt(activity, "setting_sensor_progress"));
        // the city list from data/city.txt, the located city (Baidu stand-in) and the client setting
        assertTrue(PreferenceUtil.getString(activity, "support_citys").contains("北京"));
        assertEquals("1", Application.getAppServices().getLocationInfo().getCityId());
        // This is 0 here, against 1 in the later-launch test, where no position is set.
        assertEquals(0, PreferenceUtil.getInt(activity, "login_location_status"));
        assertEquals(Boolean.FALSE, PreferenceUtil.getValue(activity, "setting_service_no_game"));

        // Five presses on next walk through the guide pages, and the settle after each lets its
        // change finish.
        for (int i = 0; i < 5; i++) {
            activity.findViewById(R.id.guide_next_btn).performClick();
            StartSteps.settle(activity, 800);
        }
        // The last step is a swipe on the unlock view, not a click.
        StartSteps.swipe(activity, activity.findViewById(R.id.guide_unlock));
        Intent next = StartSteps.settle(activity, 2000);

        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(PreferenceUtil.getBoolean(activity, "has_used_guide"));
        // Launch finishes itself after handing over to home.
        assertTrue(activity.isFinishing());

        // launched again after the user turned push off (More): the first run's version is kept, so no upgrade resets it
        PreferenceUtil.put(activity, "setting_has_push", false);
        // The second launch runs with the preferences the first one left behind.
        StartSteps.settle(Robolectric.buildActivity(LaunchActivity.class, launcher()).setup().get(), 2000);
        assertFalse(PreferenceUtil.getBoolean(activity, "setting_has_push"));
    }

    @Test
    public void laterLaunchTakesTheUpgradePathAndWithoutAFixGoesToTheCityChoice() throws Exception {
        TestBackend.ensureStarted();
        Context app = RuntimeEnvironment.getApplication();
        // The preset first-run flags make this a later launch; push and game start off so the test
        // can see them switched back on.
        PreferenceUtil.put(app, "has_used_app", true);
        PreferenceUtil.put(app, "has_used_guide", true);
        PreferenceUtil.put(app, "setting_has_push", false);
        PreferenceUtil.put(app, "setting_has_game", false);
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class, launcher()).setup().get();
        // There is no StartSteps.locate call here, so no city is located and launch goes to the
        // city choice.
        Intent next = StartSteps.settle(activity, 3000);

        assertEquals(SupportCityActivity.class.getName(), next.getComponent().getClassName());
        // The current version is stored as version_prerunning.
        assertEquals("1.0", PreferenceUtil.getString(app, "version_prerunning"));
        assertTrue(PreferenceUtil.getString(app, "support_citys").contains("广州"));
        // a version before 2000 gets push and game switched back on
        assertTrue(PreferenceUtil.getBoolean(app, "setting_has_push"));
        assertTrue(PreferenceUtil.getBoolean(app, "setting_has_game"));
        // This is 1 here, where no position was set, against 0 after the located first launch.
        assertEquals(1, PreferenceUtil.getInt(app, "login_location_status"));
    }
}
