/*
 * Shows the user's UGC tasks through an adapter with an edit mode, plus buttons that open the
 * new-task list, the rankings and the strategy page. initViews starts TasksLoadTask. Unless the
 * activity was launched with type 1, as start does, it also watches the ugc_task provider URI and
 * starts UgcTaskSyncService. onResume and refresh switch between the no-data message and the list,
 * and reset the title buttons.
 */
package com.belvodex.menu.ui.activitys;

import android.app.Activity;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvodex.menu.BaseActivity;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.UgcTask;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.common.task.BaseAsyncTask;
import com.belvodex.menu.service.UgcTaskSyncService;
import com.belvodex.menu.ui.adapters.DataRefreshCallback;
import com.belvodex.menu.ui.adapters.PersonTasksAdapter;
import com.belvodex.menu.ui.views.LoadingOverlay;

import java.util.ArrayList;
import java.util.List;

public class PersonTasksActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, DataRefreshCallback {

	TextView infoView;
	PersonTasksAdapter tasksAdapter;
	TasksLoadTask loadTask;
	List<UgcTask> tasks = new ArrayList<UgcTask>();

	private int type;
	/**
	 * The Handler is created as the activity is built, so observer callbacks are posted to the
	 * main thread's looper.
	 */
	private ContentObserver taskObserver = new TaskRecordObserver(this,
			new Handler());

	/**
	 * type 1 makes initViews skip the content observer and the sync service.
	 */
	public static void start(Activity activity) {
		Intent intent = new Intent();
		intent.putExtra("type", 1);
		intent.setClass(activity, PersonTasksActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected final void initViews() {

		setContentView(R.layout.person_tasks);

		// Defaults to 0 when there is no extra, which turns on the observer and the sync.
		type = getIntent().getIntExtra("type",
				0);

		findViewById(R.id.person_tasks_new).setOnClickListener(this);
		findViewById(R.id.person_tasks_rankings).setOnClickListener(this);

		findViewById(R.id.person_tasks_strategy).setOnClickListener(this);

		infoView = (TextView) findViewById(R.id.person_tasks_info);

		loadingView = new LoadingOverlay(this,
				(ViewGroup) findViewById(R.id.person_tasks_body));

		tasksAdapter = new PersonTasksAdapter(this);
		tasksAdapter.setListener(this);

		ListView listView = (ListView) findViewById(R.id.person_tasks_listview);
		listView.setAdapter(tasksAdapter);
		listView.setOnItemClickListener(this);

		// Guards against starting a second load if initViews runs again on the same instance.
		if (loadTask == null) {
			loadTask = new TasksLoadTask(this);
			loadTask.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR);
		}

		// load ugctask data
		if (type != 1) {

			// true also reports changes to URIs below ugc_task. The observer is registered before
			// the service starts, so changes the service makes can be seen.
			getContentResolver().registerContentObserver(
					Uri.parse("content://com.belvodex.menu.provider/ugc_task"),
					true, taskObserver);

			startService(new Intent(this, UgcTaskSyncService.class));
		}
	}

	@Override
	protected final void initData() {
		titleText.setText(R.string.person_tasks_title);

		rightButton.setText("完成");
		rightButton.setVisibility(View.GONE);
		rightButton.setBackgroundResource(R.drawable.fq_public_btn_red);
		rightButton.setTextColor(getResources().getColor(
				R.color.backgroud_white));

		rightImageButton.setImageResource(R.drawable.fq_order_history_edit);

	}

	@Override
	public final void refresh() {

		rightButton.setVisibility(View.GONE);
		rightImageButton.setImageResource(R.drawable.fq_order_history_edit);
		rightImageButton.setVisibility(View.GONE);
		loadingView.showErrorRes(R.string.person_tasks_nodata);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		// Both title buttons run the same toggle. Entering edit mode needs at least one row, and
		// leaving it always works.
		case R.id.title_right_btn:

			if (tasksAdapter.isEditMode()) {
				EventTracker.trackEvent(getBaseContext(),
						"mycenter_ugc_edit_complete");
				rightImageButton.setVisibility(View.VISIBLE);
				rightButton.setVisibility(View.GONE);
				tasksAdapter.setEditMode(false);

			} else {
				if (tasksAdapter.getCount() > 0) {
					EventTracker.trackEvent(getBaseContext(),
							"mycenter_ugc_edit");
					rightButton.setVisibility(View.VISIBLE);
					rightImageButton.setVisibility(View.GONE);
					tasksAdapter.setEditMode(true);
				}
			}

			break;
		case R.id.title_right_image_btn:
			if (tasksAdapter.isEditMode()) {
				EventTracker.trackEvent(getBaseContext(),
						"mycenter_ugc_edit_complete");
				rightImageButton.setVisibility(View.VISIBLE);
				rightButton.setVisibility(View.GONE);
				tasksAdapter.setEditMode(false);
			} else {
				if (tasksAdapter.getCount() > 0) {
					EventTracker.trackEvent(getBaseContext(),
							"mycenter_ugc_edit");
					rightButton.setVisibility(View.VISIBLE);
					rightImageButton.setVisibility(View.GONE);
					tasksAdapter.setEditMode(true);
				}
			}
			break;

		case R.id.person_tasks_strategy:
			EventTracker.trackEvent(getBaseContext(),
					"mycenter_task_strategy");
			UgcTaskDirectionActivity.start(this, 3, null, null);
			break;

		case R.id.person_tasks_new:
			EventTracker.trackEvent(getBaseContext(),
					"mycenter_task_new");
			PersonNewTasksListActivity.start(this);
			break;

		case R.id.person_tasks_rankings:
			EventTracker.trackEvent(getBaseContext(),
					"mycenter_task_famelist");
			PersonTasksRankingActivity.start(this);
			break;
		}

	}

	@Override
	protected void onDestroy() {
		// The cursor is detached and the observer removed before super.onDestroy.
		tasksAdapter.changeCursor(null);
		getContentResolver().unregisterContentObserver(taskObserver);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		UgcTask task = (UgcTask) tasksAdapter.getItem(position);
		// Only tasks in state 3 that are not yet uploaded open the detail screen; taps on other
		// tasks do nothing.
		if (task.getState() == 3 && !task.isUploaded()) {
			EventTracker.trackEvent(getBaseContext(),
					"mycenter_task_list");
			UgcTaskDetailNewActivity.start(this, task.getId());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return, for example from the detail screen. An empty adapter shows the
		// no-data message. Otherwise the overlay hides, edit mode is reset to off and the edit
		// icon is shown.
		if (tasksAdapter != null && tasksAdapter.getCount() == 0) {
			loadingView.showErrorRes(R.string.person_tasks_nodata);
		} else if (tasksAdapter != null && tasksAdapter.getCount() > 0) {
			loadingView.hide();
			rightImageButton.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.GONE);
			tasksAdapter.setEditMode(false);
			tasksAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

}
