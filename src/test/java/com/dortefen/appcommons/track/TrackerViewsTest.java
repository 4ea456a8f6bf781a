package com.dortefen.appcommons.track;

import static org.junit.Assert.assertEquals;

import android.util.Log;
import android.view.View;

import com.belvodex.menu.R;
import com.dortefen.lib.core.DebugConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TrackerViewsTest {

    /** Clicks on a tracker view are reported under its id name, with the listener's params when it gives them. */
    @Test
    public void clicksAreReportedUnderTheViewsIdName() {
        // Debug output on, as `setprop log.tag.abc DEBUG` turns it on for CommonApplication's check.
        ShadowLog.setLoggable("abc", Log.DEBUG);
        DebugConfig.configure("abc");
        ShadowLog.clear();
        TrackerButton button = new TrackerButton(RuntimeEnvironment.getApplication(), null);
        button.setId(R.id.title_right_btn);
        button.performClick();
        button.setOnClickListener(new ClickParamsProvider() {
            @Override
            public TrackParams getTrackParams() {
                return new TrackParams();
            }

            @Override
            public void onClick(View v) {
            }
        });
        button.performClick();
        button.setOnLongClickListener(v -> true);
        button.performLongClick();

        List<String> reported = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TrackLogger")) {
            reported.add(item.msg);
        }
        // No report for the click without a listener; the plain long-click listener gives the id-and-type form.
        assertEquals(Arrays.asList(
                "idString=title_right_btn--params=Parameters [pagetype=null, actiontype=null, cate=null, source=null, area=null]--eventType=ACTION_CLICK",
                "idString=title_right_btn--eventType=ACTION_LONGCLICK"), reported);
    }
}
