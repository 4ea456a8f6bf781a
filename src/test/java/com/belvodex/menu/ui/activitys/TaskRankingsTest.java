/*
 * Covers two screens that load from the API session in the background. The task board is first
 * pointed at a closed local port so it shows its retry button, and the real root is then restored
 * so the retry loads the ranking rows. The honour board is checked after a task submission made
 * for the same restaurant: the newest submission heads the board with today's date, and its task
 * button opens the task guide with the restaurant's extras.
 */
package com.belvodex.menu.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.belvodex.menu.R;
import com.belvodex.menu.beans.GetUgcTaskResult;
import com.belvodex.menu.common.AppConfig;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.testing.ApiSession;
import com.belvodex.menu.testing.Waits;

import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The photo-task board (from the task list) and a restaurant's honour board (from its menu). */
@RunWith(RobolectricTestRunner.class)
public class TaskRankingsTest {

    /**
     * The ranking screen is reached by clicking the task list's rankings button, so it gets the
     * intent that click builds.
     */
    @Test
    public void taskBoardShowsTheRetryWhenTheServerIsDownThenTheRanking() throws Exception {
        ApiSession.start("ugc-7761", "1", "39.9139", "116.4103");
        PersonTasksActivity tasks = Robolectric.buildActivity(PersonTasksActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonTasksActivity.class).putExtra("type", 1)).setup().get();
        tasks.findViewById(R.id.person_tasks_rankings).performClick();
        Intent intent = shadowOf(tasks).getNextStartedActivity();

        // appRootDir is a static that every request reads, so it is swapped only while the board
        // first loads.
        String appRoot = AppConfig.appRootDir;
        AppConfig.appRootDir = downServer();
        final PersonTasksRankingActivity board;
        final View reload;
        try {
            board = Robolectric.buildActivity(PersonTasksRankingActivity.class, intent).setup().get();
            reload = board.loadingView.getView().findViewById(R.id.loading_reload_btn);
            Waits.until("the retry", () -> reload.getVisibility() == View.VISIBLE);
        } finally {
            // It is restored in finally, so the retry and any later tests reach the real backend
            // even if the wait fails.
            AppConfig.appRootDir = appRoot;
        }
        // The retry runs after the restore, so this time it reaches the backend and fills the
        // table.
        reload.performClick();
        final TableLayout table = (TableLayout) board.findViewById(R.id.person_task_ranking_list);
        Waits.until("the ranking rows", () -> table.getChildCount() > 0);
        // After a successful load the loading view is gone, not merely the retry button hidden.
        assertEquals(View.GONE, board.loadingView.getView().getVisibility());
        assertEquals("1 吃货小王 12", row(table, 0));
        assertEquals("2 美食家老李 8", row(table, 1));
    }

    @Test
    public void honourBoardShowsTheLatestContributorFirstAndOpensTheTaskGuide() throws Exception {
        ApiSession.start("ugc-7762", "1", "39.9139", "116.4103");
        // Another phone of this user took and submitted the 蜀香园 task with 3 photos.
        GetUgcTaskResult got = ServiceLocator.getUserService().fetchUgcTask("101");
        // The 3 passed here is the photo count that the honour board shows on its first row.
        ServiceLocator.getUserService().submitUgcTask("116.4103", "39.9139", 1, "", "", 0, got.getTaskid(), 3, "");

        Activity menu = Robolectric.buildActivity(Activity.class).setup().get();
        HonourRankingAcvitity.start(menu, "101", 1, "蜀香园");
        final HonourRankingAcvitity honour = Robolectric.buildActivity(HonourRankingAcvitity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        final ViewGroup list = (ViewGroup) honour.findViewById(R.id.honour_ranking_list_layout);
        Waits.until("the honour board", () -> list.getChildCount() > 0);
        assertEquals("食客7762", text(honour.findViewById(R.id.honour_ranking_first_name)));
        // The submission was just made, so its date is today, formatted as yyyy-MM-dd to match the
        // row text.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "上传了3张菜单照片",
                text(honour.findViewById(R.id.honour_ranking_first_time)));
        // The last child of the list is the oldest entry, which comes from the backend's fixed
        // data.
        ViewGroup last = (ViewGroup) list.getChildAt(list.getChildCount() - 1);
        assertEquals("吃货小王 2024-04-20上传了12页菜单", text(last.getChildAt(0)) + " " + text(last.getChildAt(1)));

        // type 1: the restaurant has a task, so the button opens its guide with the get-task bar
        honour.findViewById(R.id.honour_hanking_task_btn).performClick();
        Intent guide = shadowOf(honour).getNextStartedActivity();
        assertEquals(UgcTaskDirectionActivity.class.getName(), guide.getComponent().getClassName());
        // Type 1 is passed through from the start call above, and the guide uses it to show the
        // get-task bar.
        assertEquals(1, guide.getIntExtra("type", 0));
        assertEquals("101", guide.getStringExtra("restaurant_id"));
        assertEquals("蜀香园", guide.getStringExtra("restaurant_name"));
    }

    /**
     * Binding port 0 lets the OS pick a free port; closing it at once leaves nothing listening, so
     * connections there are refused.
     */
    static String downServer() throws Exception {
        ServerSocket free = new ServerSocket(0);
        free.close();
        return "http://127.0.0.1:" + free.getLocalPort();
    }

    /**
     * Joins the row's first three cells with single spaces, which are rank, name and count on the
     * task board.
     */
    private static String row(TableLayout table, int index) {
        ViewGroup row = (ViewGroup) table.getChildAt(index);
        return text(row.getChildAt(0)) + " " + text(row.getChildAt(1)) + " " + text(row.getChildAt(2));
    }

    /**
     * Assumes the view is a TextView; any other view throws ClassCastException.
     */
    static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
