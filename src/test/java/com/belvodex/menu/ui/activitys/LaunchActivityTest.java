package com.belvodex.menu.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.belvodex.menu.R;
import com.belvodex.menu.testing.TestBackend;
import com.dortefen.android.lib.util.commons.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    static Intent launcher() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    @Test
    public void firstLaunchShowsTheGuideStoresDefaultsAndGoesHomeWhenLocated() throws Exception {
        TestBackend.ensureStarted();
        StartSteps.locate(39.9139, 116.4103, "北京市");
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class, launcher()).setup().get();
        StartSteps.settle(activity, 2000);
        System.out.println("prefs sound=" + PreferenceUtil.getBoolean(activity, "setting_has_sound")
            + " status=" + PreferenceUtil.getInt(activity, "login_location_status")
            + " city=" + com.belvodex.menu.Application.getAppServices().getLocationInfo().getCityId()
            + " enabled=" + com.belvodex.menu.Application.getAppServices().getLocationInfo().isCityEnabled());
        for (int i = 0; i < 5; i++) {
            activity.findViewById(R.id.guide_next_btn).performClick();
            StartSteps.settle(activity, 800);
        }
        View unlock = activity.findViewById(R.id.guide_unlock);
        System.out.println("unlock shown=" + unlock.isShown() + " w=" + unlock.getWidth() + " h=" + unlock.getHeight() + " scrollX=" + unlock.getScrollX());
        StartSteps.swipe(activity, unlock);
        System.out.println("after swipe scrollX=" + unlock.getScrollX());
        java.lang.reflect.Field f = com.belvodex.menu.ui.views.ScrollableViewGroup.class.getDeclaredField("scroller"); f.setAccessible(true);
        android.widget.Scroller sc = (android.widget.Scroller) f.get(unlock);
        System.out.println("finished=" + sc.isFinished() + " final=" + sc.getFinalX() + " dirty=" + unlock.isDirty() + " drawn=" );
        Intent next = StartSteps.settle(activity, 2000);
        System.out.println("finished=" + sc.isFinished() + " final=" + sc.getFinalX() + " dirty=" + unlock.isDirty() + " drawn=" );
        System.out.println("after settle scrollX=" + unlock.getScrollX() + " next=" + next);
        assertTrue(next != null);
    }
}
