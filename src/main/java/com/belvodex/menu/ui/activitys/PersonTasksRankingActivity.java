/*
 * Shows the task rankings. initViews starts TaskRankingLoadTask only when the overlay's network
 * check passes. The overlay's retry calls onAction, which logs an event, cancels the running task
 * and starts a new one.
 */
package com.belvodex.menu.ui.activitys;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.belvodex.menu.BaseActivity;
import com.belvodex.menu.R;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.common.TaskUtils;
import com.belvodex.menu.ui.views.ActionListener;
import com.belvodex.menu.ui.views.LoadingOverlay;

public class PersonTasksRankingActivity extends BaseActivity implements
		ActionListener {
	
    private TaskRankingLoadTask rankingTask;

	public static void start(Activity activity) {
		Intent intent = new Intent();

		intent.setClass(activity, PersonTasksRankingActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected final void initViews() {

		setContentView(R.layout.person_tasks_ranking);

		loadingView = new LoadingOverlay(this,
				(ViewGroup) findViewById(R.id.person_task_ranking_body));
		loadingView.setRetryCallback(this);

		
		// Without network no task starts, and recovery is left to the retry action in onAction.
		if (loadingView.checkNetwork()) {
			rankingTask = new TaskRankingLoadTask(this);
			rankingTask.execute();

		}

	}

	@Override
	protected final void initData() {

		titleText.setText(R.string.person_tasks_btn_rankings);
	}

	@Override
	public final void onAction() {
		EventTracker.trackEvent(getBaseContext(),
				"mycenter_task_famelist_in", "3");
		if (loadingView.checkNetwork()) {
			// Replaces any earlier load, so two ranking tasks do not run at once.
			TaskUtils.cancelTask(rankingTask);
			rankingTask = new TaskRankingLoadTask(this);
			rankingTask.execute();

		}
	}

}
