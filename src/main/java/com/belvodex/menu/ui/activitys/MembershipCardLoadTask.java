/*
 * Loads the current user's membership cards as a cursor off the UI thread, then wraps the cursor
 * in MembershipCardCursorAdapter and sets that adapter on the activity's card list.
 */
package com.belvodex.menu.ui.activitys;

import android.database.Cursor;

import com.belvodex.menu.Application;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.common.task.BaseAsyncTask;

final class MembershipCardLoadTask extends BaseAsyncTask {
	final MembeishipCardListActivity activity;
	MembershipCardLoadTask(MembeishipCardListActivity activity) {
		this.activity = activity;
	}

	MembershipCardLoadTask(MembeishipCardListActivity activity, byte flag) {
		this(activity);
	}

	/**
	 * 获取会员卡等信息
	 */
	@Override
	protected Object doInBackground(Object[] params) {
		// Queries by the current user's id; the returned Cursor reaches onPostExecute as the
		// Object result.
		return ServiceLocator.getStatsService(activity.getBaseContext()).queryCardCursor(
				Application.getCurrentUser().getUserid());
	}

	@Override
	protected void onPostExecute(Object result) {
		Cursor cursor = (Cursor) result;
		super.onPostExecute(cursor);
		// The adapter receives this task so it can finish the activity once the list becomes
		// empty; each run replaces the activity's cardAdapter field.
		activity.cardAdapter = new MembershipCardCursorAdapter(this, activity.getBaseContext(), cursor);
		activity.cardListView.setAdapter(activity.cardAdapter);
	}
}
