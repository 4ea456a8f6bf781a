/*
 * Opens More from Home's title button and changes the sound and push switches and the sensitivity
 * bar. It checks that each value reaches its preference or its reader, and that a second More
 * screen shows the stored values.
 */
package com.belvodex.menu.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.belvodex.menu.R;
import com.belvodex.menu.common.AppConfig;
import com.belvodex.menu.testing.TestBackend;
import com.dortefen.android.lib.util.commons.PreferenceUtil;
import com.igexin.slavesdk.MessageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

    /** Home's settings button opens More; sound, push and shake sensitivity are stored and read back. */
    @Test
    public void settingsPersistAndReachTheirReaders() {
        // Starts the shared test backend before Home is built.
        TestBackend.ensureStarted();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.title_right_image_btn).performClick();
        Intent toMore = shadowOf(home).getNextStartedActivity();
        assertEquals(MoreActivity.class.getName(), toMore.getComponent().getClassName());

        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, toMore).setup().get();
        CheckBox sound = (CheckBox) more.findViewById(R.id.more_sound_checkbox);
        CheckBox push = (CheckBox) more.findViewById(R.id.more_push_checkbox);
        SeekBar sensor = (SeekBar) more.findViewById(R.id.rate_control_bar);
        sound.performClick();
        push.performClick();
        assertTrue(PreferenceUtil.getBoolean(more, "setting_has_sound"));
        // With push on, the message manager accepts an empty JSON message; after the second click
        // it refuses the same bytes.
        assertTrue(MessageManager.getInstance().deliver(more, "{}".getBytes()));
        push.performClick();
        assertFalse(PreferenceUtil.getBoolean(more, "setting_has_push"));
        assertFalse(MessageManager.getInstance().deliver(more, "{}".getBytes()));
        // A drag of the bar, as the user makes it.
        sensor.setProgress(80);
        // The listener is called by hand with fromUser true, as a real drag reports it;
        // setProgress alone is not relied on to reach the screen's handler.
        shadowOf(sensor).getOnSeekBarChangeListener().onProgressChanged(sensor, 80, true);
        // The bar's progress is copied unchanged into AppConfig.maxRetryCount.
        assertEquals(80, AppConfig.maxRetryCount);

        // Built again from the same intent, the new screen must show the values set above, which
        // proves they were persisted.
        MoreActivity again = Robolectric.buildActivity(MoreActivity.class, toMore).setup().get();
        assertTrue(((CheckBox) again.findViewById(R.id.more_sound_checkbox)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.more_push_checkbox)).isChecked());
        assertEquals(80, ((SeekBar) again.findViewById(R.id.rate_control_bar)).getProgress());
    }
}
