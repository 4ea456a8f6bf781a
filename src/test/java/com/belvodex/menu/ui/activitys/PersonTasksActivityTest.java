/*
 * Checks the personal task list on its two entry paths, using a test API session and a sync
 * service that the test runs by hand. Opened with no type, the list is first empty, then asks for
 * one sync run, refreshes once that run has stored the two tasks, and opens a row's task by its
 * record id. Opened through PersonTasksActivity.start, it lists the stored tasks and title and
 * queues no further sync.
 */
package com.belvodex.menu.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.belvodex.menu.R;
import com.belvodex.menu.beans.UgcTask;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.service.UgcTaskSyncService;
import com.belvodex.menu.testing.ApiSession;
import com.belvodex.menu.testing.StartedServices;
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
public class PersonTasksActivityTest {

    /**
     * Opened from the upload notification (no type): the list syncs with the backend and refreshes
     * when the tasks come in; a row opens its task. From the person centre (type 1) it only lists.
     */
    @Test
    public void syncsTheTasksTakenElsewhereRefreshesAndOpensOne() throws Exception {
        ApiSession.start("ugc-7711", "1", "39.9139", "116.4103");
        // taken on another phone of the same user
        ServiceLocator.getUserService().fetchUgcTask("101");
        ServiceLocator.getUserService().fetchUgcTask("103");

        // setup() takes the activity through create, start and resume, so the first load has begun
        // by the time get() returns.
        final PersonTasksActivity tasks = Robolectric.buildActivity(PersonTasksActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonTasksActivity.class)).setup().get();
        // The first load is finished once loadTask is null; counting the rows earlier would race
        // that load.
        Waits.until("the empty list", () -> tasks.loadTask == null);
        assertEquals(0, tasks.tasksAdapter.getCount());
        assertEquals(tasks.getString(R.string.person_tasks_nodata), errorText(tasks));

        // On this entry path the activity has queued exactly one sync start; running it stores the
        // two fetched tasks, and the list then refreshes.
        assertEquals(1, StartedServices.run(UgcTaskSyncService.class));
        // Both conditions are awaited so the loading view has settled before its visibility is
        // checked below.
        Waits.until("the synced tasks", () -> tasks.tasksAdapter.getCount() == 2 && tasks.loadTask == null);
        // The rows come in the order the tasks were fetched, 101 and then 103.
        assertEquals(Arrays.asList("粤港茶餐厅", "蜀香园"), names(tasks));
        assertEquals(View.GONE, tasks.loadingView.getView().getVisibility());

        // Position 1 is the second row; the parent and the row view are passed as null, and only
        // the position is given.
        tasks.onItemClick(null, null, 1, 0);
        Intent detail = shadowOf(tasks).getNextStartedActivity();
        assertEquals(UgcTaskDetailNewActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries a long record id under "ugc_task"; the record service turns it
        // back into the task, and the default of -1 would match no task.
        assertEquals("蜀香园", ServiceLocator.getRecordService(tasks).getUgcTask(detail.getLongExtra("ugc_task", -1)).getRestaurantname());

        // A bare activity stands in as the caller, so the intent that start() fires can be read
        // from its shadow.
        Activity center = Robolectric.buildActivity(Activity.class).setup().get();
        PersonTasksActivity.start(center);
        final PersonTasksActivity listed = Robolectric.buildActivity(PersonTasksActivity.class,
                shadowOf(center).getNextStartedActivity()).setup().get();
        // No sync runs before this wait: both rows come from what the first sync stored.
        Waits.until("the stored tasks", () -> listed.tasksAdapter.getCount() == 2);
        // the list's title, which the sync stores after the tasks
        assertEquals("我的拍菜单任务", listed.infoView.getText().toString());
        // This entry path queues no sync, so nothing runs.
        assertEquals(0, StartedServices.run(UgcTaskSyncService.class));
    }

    /**
     * Lists the restaurant names of the adapter's rows, in row order.
     */
    private static List<String> names(PersonTasksActivity tasks) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < tasks.tasksAdapter.getCount(); i++) {
            names.add(((UgcTask) tasks.tasksAdapter.getItem(i)).getRestaurantname());
        }
        return names;
    }

    /**
     * Reads the error text inside the loading view, using the helper from TaskRankingsTest.
     */
    private static String errorText(PersonTasksActivity tasks) {
        return TaskRankingsTest.text(tasks.loadingView.getView().findViewById(R.id.loading_error_text));
    }
}
