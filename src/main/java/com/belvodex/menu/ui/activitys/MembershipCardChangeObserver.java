/*
 * Reloads the person center's membership card section whenever the observed content changes, by
 * replacing activity.membershipTask with a new MembershipCardTask run on the shared thread pool.
 */
package com.belvodex.menu.ui.activitys;

import android.database.ContentObserver;
import android.os.Handler;

import com.belvodex.menu.common.task.BaseAsyncTask;
import com.belvodex.menu.common.task.TaskStatus;

/**
 * 会员卡页面变化监控
 * 
 */
final class MembershipCardChangeObserver extends ContentObserver {

    final PersonCenterActivity activity;

    MembershipCardChangeObserver(PersonCenterActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public final void onChange(boolean selfChange) {
        // Only a finished task is replaced; a change that arrives while the load is pending or
        // running is dropped, and membershipTask must already be set before this fires.
        if (activity.membershipTask.getStatus() == TaskStatus.FINISHED) {
            activity.membershipTask = new MembershipCardTask(activity);
            activity.membershipTask.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

}
