/*
 * Follows a user from the task screen's new-tasks button to the nearby restaurant list, into one
 * restaurant's guide, and through taking its task. The list's adapter, page, loading view and list
 * view are read directly. Each next screen is built from the intent the previous one queued. The
 * taken task is read back from the record service by the id the detail intent carries. Last, a
 * back press on the list screen must return RESULT_OK and finish it.
 */
package com.belvodex.menu.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.belvodex.menu.R;
import com.belvodex.menu.beans.RestaurantBean;
import com.belvodex.menu.beans.UgcTask;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.testing.ApiSession;
import com.belvodex.menu.testing.Waits;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PersonNewTasksListActivityTest {

    /** From the task list: the restaurants with a task nearest first; one is taken through its guide. */
    @Test
    public void listsNearbyTasksTakesOneAndReturnsOk() throws Exception {
        // The session's coordinates decide the nearest-first order the names are checked against.
        ApiSession.start("ugc-7721", "1", "39.9139", "116.4103");
        PersonTasksActivity tasks = Robolectric.buildActivity(PersonTasksActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonTasksActivity.class).putExtra("type", 1)).setup().get();
        tasks.findViewById(R.id.person_tasks_new).performClick();
        final PersonNewTasksListActivity list = Robolectric.buildActivity(PersonNewTasksListActivity.class,
                shadowOf(tasks).getNextStartedActivity()).setup().get();
        // Restaurants load asynchronously; waiting for any row before reading all three relies on
        // that page arriving in one update.
        Waits.until("the nearby tasks", () -> list.restaurantAdapter.getCount() > 0);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.restaurantAdapter.getCount(); i++) {
            names.add(((RestaurantBean) list.restaurantAdapter.getItem(i)).getCtname());
        }
        assertEquals(Arrays.asList("蜀香园", "粤港茶餐厅", "湘味轩"), names);
        // page holds 2 once the first page has loaded.
        assertEquals(2, list.page);
        assertEquals(View.GONE, list.loadingView.getView().getVisibility());

        // the second row opens its guide with the get-task bar
        list.onItemClick(list.listView, list.restaurantAdapter.getView(1, null, list.listView), 1, 0);
        Intent guideIntent = shadowOf(list).getNextStartedActivity();
        assertEquals("103", guideIntent.getStringExtra("restaurant_id"));
        final UgcTaskDirectionActivity guide = Robolectric.buildActivity(UgcTaskDirectionActivity.class, guideIntent).setup().get();
        assertEquals("粤港茶餐厅", guide.restaurantView.getText().toString());
        guide.taskButton.performClick();
        // Taking the task is asynchronous and the guide starts the detail screen only after it, so
        // the test peeks without popping and pops on the next line.
        Waits.until("the task taken", () -> shadowOf(guide).peekNextStartedActivity() != null);
        Intent detail = shadowOf(guide).getNextStartedActivity();
        assertEquals(UgcTaskDetailNewActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(guide.isFinishing());
        // The detail intent carries the stored task's id under ugc_task; -1 is only the default
        // when that extra is missing.
        UgcTask taken = ServiceLocator.getRecordService(guide).getUgcTask(detail.getLongExtra("ugc_task", -1));
        assertEquals("粤港茶餐厅", taken.getRestaurantname());
        // The taken task is stored with state 3 and with the session's user id.
        assertEquals(3, taken.getState());
        assertEquals("ugc-7721", taken.getUserid());

        // The back press sets RESULT_OK and finishes the list, as the next two checks require.
        list.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertTrue(list.isFinishing());
    }
}
