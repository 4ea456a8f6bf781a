package com.belvodex.menu.ui.activitys;

import android.content.Intent;

import com.belvodex.menu.Application;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.GetUgcTaskResult;
import com.belvodex.menu.beans.UgcTask;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.common.task.BaseAsyncTask;
import com.dortefen.android.lib.util.commons.ServiceException;
import com.dortefen.appcommons.exception.ResponseException;

import java.io.IOException;

final class ReceiveTaskTask extends BaseAsyncTask {
	final UgcTaskDirectionActivity activity;
	private int taskType;
	private String restaurantId;
	private String restaurantName;
	/**
	 * Set only in the background on status "1", and read in onPostExecute for the -1 case.
	 */
	private String statusMessage;

	public ReceiveTaskTask(UgcTaskDirectionActivity activity, int type, String rId, String rName) {
		super();

		this.activity = activity;
		this.taskType = type;
		this.restaurantId = rId;
		this.restaurantName = rName;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		GetUgcTaskResult result = null;
		try {
			result = ServiceLocator.getUserService().fetchUgcTask(restaurantId);
		} catch (ResponseException e) {
			// a failed request leaves result null and is reported below
		} catch (ServiceException e) {
			// a failed request leaves result null and is reported below
		} catch (IOException e) {
			// a failed request leaves result null and is reported below
		}
		// A null result means one of the three exceptions was caught; the event logs "2" here
		// against "1" for any reply.
		if (null != result) {
			EventTracker.trackEvent(activity.getBaseContext(), "ugc_task_receive_in", activity.restaurantId,
					String.valueOf(activity.type), "1");
			if ("0".equals(result.getStatus())) {
				UgcTask ugcTask = new UgcTask();
				ugcTask.setTaskid(result.getTaskid());
				ugcTask.setAddtime(result.getAddtime());
				ugcTask.setExpiredtime(result.getExpiredtime());
				ugcTask.setRestaurantid(restaurantId);
				ugcTask.setRestaurantname(restaurantName);
				// New local records start in state 3 and carry the current user's id.
				ugcTask.setState(3);
				ugcTask.setType(taskType);
				ugcTask.setUserid(Application.getCurrentUser().getUserid());
				long id = ServiceLocator.getRecordService(activity.getBaseContext()).insertUgcTask(ugcTask);
				EventTracker.trackEvent(activity.getBaseContext(), "ugc_task_receive_sucess", activity.restaurantId,
						String.valueOf(activity.type), result.getTaskid());
				// The row id from the insert becomes the result and is boxed to Long for
				// onPostExecute.
				return id;
			} else if ("1".equals(result.getStatus())) {
				EventTracker.trackEvent(activity.getBaseContext(), "ugc_task_receive_fail", activity.restaurantId,
						String.valueOf(activity.type));
				statusMessage = result.getStatusmsg();
				return -1l;
			}
		} else {
			EventTracker.trackEvent(activity.getBaseContext(), "ugc_task_receive_in", activity.restaurantId,
					String.valueOf(activity.type), "2");
		}
		// Reached both on a failed request and on any status other than "0" or "1", so both show
		// the retry text.
		return -2l;
	}

	@Override
	protected final void onPreExecute() {

		activity.restaurantView.setText(R.string.direction_gettask_loading);
		activity.taskButton.setEnabled(false);

	}

	@Override
	protected final void onPostExecute(Object id) {
		// Every return in doInBackground is a long value, so the cast to Long holds.
		Long taskId = (Long) id;
		// guideHelper is cleared whatever the outcome.
		activity.guideHelper = null;
		if (taskId == -2) {
			activity.restaurantView.setText(R.string.direction_gettask_failed);
			activity.taskButton.setEnabled(true);
			// Any pending post of the handler is removed first, so only one reset is queued; it
			// runs 1500 ms later.
			activity.restaurantView.removeCallbacks(activity.handler);
			activity.restaurantView.postDelayed(activity.handler, 1500);
		} else if (taskId == -1) {
			// The task button is not re-enabled on this path; only the -2 path enables it.
			activity.restaurantView.setText(statusMessage);
		} else if (taskId >= 0) {
			Intent intent = new Intent(activity.getBaseContext(), UgcTaskDetailNewActivity.class);
			intent.putExtra("ugc_task", taskId);
			activity.startActivity(intent);
			activity.finish();

		}
	}
}
