/*
 * Checks the task guide screen in both of its uses under Robolectric: opened from the task list's
 * strategy link it loads guide page type 3 with the get-task bar hidden, and opened from a
 * restaurant page it loads type 2 with the bar shown. The second test also drives the get-task
 * request twice, first against the normal server to see a refusal and then against a down server
 * to see the failure text, re-enabling and recovery of the restaurant name. AppConfig.appRootDir
 * is static and shared, so it is swapped only inside a try block and always restored in finally.
 */
package com.belvodex.menu.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.belvodex.menu.R;
import com.belvodex.menu.common.AppConfig;
import com.belvodex.menu.testing.ApiSession;
import com.belvodex.menu.testing.Waits;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UgcTaskDirectionActivityTest {

    /** The task list's strategy link: the guide of type 3, no get-task bar. */
    @Test
    public void strategyShowsTheGuideWithoutTheBar() throws Exception {
        ApiSession.start("ugc-7741", "1", "39.9139", "116.4103");
        // PersonTasksActivity is opened with type 1 so that its strategy link is on screen; the
        // guide is then built from the intent that link started.
        PersonTasksActivity tasks = Robolectric.buildActivity(PersonTasksActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonTasksActivity.class).putExtra("type", 1)).setup().get();
        tasks.findViewById(R.id.person_tasks_strategy).performClick();
        UgcTaskDirectionActivity guide = Robolectric.buildActivity(UgcTaskDirectionActivity.class,
                shadowOf(tasks).getNextStartedActivity()).setup().get();
        String page = shadowOf((WebView) guide.findViewById(R.id.ugc_task_direction_content)).getLastLoadedUrl();
        assertEquals(AppConfig.appRootDir + "/usercenter/ugctask/guide?type=3", page);
        // The guide page is actually fetched from the server, and the "\A" delimiter makes Scanner
        // return the whole body as one token for the text check.
        try (InputStream in = new URL(page).openStream()) {
            assertTrue(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next().contains("48小时内上传照片"));
        }
        assertEquals(View.GONE, guide.findViewById(R.id.ugc_task_direction_bottom).getVisibility());
        assertEquals("任务指南", guide.titleText.getText().toString());
    }

    /** The restaurant page's task link: a refusal shows the server's words, a failed request a retry. */
    @Test
    public void getTaskShowsARefusalAndRetriesAFailure() throws Exception {
        ApiSession.start("ugc-7742", "1", "39.9139", "116.4103");
        // As RestaurantNewDetailActivity opens it for 江南小馆, which has no task.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UgcTaskDirectionActivity.class)
                .putExtra("from_activity", 0).putExtra("type", 2)
                .putExtra("restaurant_id", "104").putExtra("restaurant_name", "江南小馆");
        // The extras match what the restaurant page sends for a restaurant with no task, so the
        // request is expected to be refused.
        final UgcTaskDirectionActivity guide = Robolectric.buildActivity(UgcTaskDirectionActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, guide.findViewById(R.id.ugc_task_direction_bottom).getVisibility());
        assertEquals(AppConfig.appRootDir + "/usercenter/ugctask/guide?type=2",
                shadowOf((WebView) guide.findViewById(R.id.ugc_task_direction_content)).getLastLoadedUrl());

        guide.taskButton.performClick();
        // A refusal replaces the restaurant name with the server's message and leaves the button
        // disabled.
        Waits.until("the refusal", () -> "该餐厅暂无任务".equals(guide.restaurantView.getText().toString()));
        assertFalse(guide.taskButton.isEnabled());

        String appRoot = AppConfig.appRootDir;
        // Pointing appRootDir at a server that is down makes the next request fail; it is restored
        // in finally so other tests keep the real server.
        AppConfig.appRootDir = TaskRankingsTest.downServer();
        try {
            // A fresh ReceiveTaskTask with the same type, id and name replaces the used one,
            // because the earlier task has already run.
            guide.guideHelper = new ReceiveTaskTask(guide, 2, "104", "江南小馆");
            guide.guideHelper.execute();
            Waits.until("the failure", () -> guide.getString(R.string.direction_gettask_failed)
                    .equals(guide.restaurantView.getText().toString()));
        } finally {
            AppConfig.appRootDir = appRoot;
        }
        assertTrue(guide.taskButton.isEnabled());
        // After 1.5 seconds of main-looper time the failure text must give way to the restaurant
        // name again.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals("江南小馆", guide.restaurantView.getText().toString());
    }
}
