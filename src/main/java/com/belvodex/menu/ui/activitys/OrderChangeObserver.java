/*
 * Reloads the person center's order section whenever the observed content changes, by replacing
 * activity.ordersTask with a new OrderHistoryTask run on the shared thread pool.
 */
package com.belvodex.menu.ui.activitys;

import android.database.ContentObserver;
import android.os.Handler;

import com.belvodex.menu.common.task.BaseAsyncTask;
import com.belvodex.menu.common.task.TaskStatus;

/**
 * 订单页面变化监控
 * 
 */
final class OrderChangeObserver extends ContentObserver {

    final PersonCenterActivity activity;

    OrderChangeObserver(PersonCenterActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public final void onChange(boolean selfChange) {
        // Only a finished task is replaced; a change that arrives while the load is pending or
        // running is dropped, and ordersTask must already be set before this fires.
        if (activity.ordersTask.getStatus() == TaskStatus.FINISHED) {
            activity.ordersTask = new OrderHistoryTask(activity);
            activity.ordersTask.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

}
