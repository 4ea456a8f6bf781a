package com.belvodex.menu.ui.activitys;

import android.view.View;

import com.belvodex.menu.beans.ViewConfig;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.common.task.BaseAsyncTask;
import com.dortefen.android.lib.util.commons.ServiceException;
import com.dortefen.appcommons.exception.ResponseException;

import java.io.IOException;

final class ViewConfigLoadTask extends BaseAsyncTask {
	final UgcTaskRewardActivity activity;

	ViewConfigLoadTask(UgcTaskRewardActivity activity) {
		this.activity = activity;
	}

	ViewConfigLoadTask(UgcTaskRewardActivity activity, byte unused) {
		this(activity);
	}

	/**
	 * Returns null when any of the three request exceptions is caught, which onPostExecute treats
	 * as no change.
	 */
	private ViewConfig loadViewConfig() {
		ViewConfig config = null;
		try {
			config = ServiceLocator.getUserService().getUgcViewConfig();
		} catch (ResponseException e) {
			String tag = activity.tag;
			e.toString();
		} catch (ServiceException e) {
			String tag = activity.tag;
			e.toString();
		} catch (IOException e) {
			String tag = activity.tag;
			e.toString();
		}
		return config;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return this.loadViewConfig();
	}

	@Override
	protected final void onPostExecute(Object object) {
		ViewConfig config = (ViewConfig) object;
		super.onPostExecute(config);
		if (config != null) {
			if (config.getState() == 0) {
				// The mapping is inverted: available 0 gives paymentSubmitted true, and, for
				// example, 1 gives false.
				if (config.getAvailable() == 0) {
					activity.paymentSubmitted = true;
				} else {
					activity.paymentSubmitted = false;
				}
				// Visibility follows paymentSubmitted: true shows inviteLayout, and false removes
				// it from layout.
				if (!activity.paymentSubmitted) {
					activity.inviteLayout.setVisibility(View.GONE);
				} else {
					activity.inviteLayout.setVisibility(View.VISIBLE);
				}
			} else {
				String tag = activity.tag;
			}
		} else {
			String tag = activity.tag;
		}
	}
}
