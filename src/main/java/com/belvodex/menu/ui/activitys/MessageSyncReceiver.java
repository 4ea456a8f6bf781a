package com.belvodex.menu.ui.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvodex.menu.R;
import com.belvodex.menu.common.task.BaseAsyncTask;

/**
 * 广播回调类
 */
final class MessageSyncReceiver extends BroadcastReceiver {
    final PersonMessagesCenterActivity activity;
    MessageSyncReceiver(PersonMessagesCenterActivity activity){

        this.activity = activity;

    }
    /**
     * This method is called when the BroadcastReceiver is receiving an Intent
     * broadcast.
     *
     * @param context The Context in which the receiver is running.
     * @param intent  The Intent being received.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        // Each broadcast closes one outstanding load. The empty and error states below are shown
        // only once loadCount reaches 0 and syncDone is false.
        activity.loadCount--;
        // A missing extra defaults to 2 and is handled as an error. Values other than 0, 1 and 2
        // change nothing.
        int result = intent.getIntExtra("message_sync_count", 2);
        // 消息同步数目为0，则开始更新会话列表
        if (result == 0) {
            activity.loadTask = new MessageListLoadTask(activity);
            activity.loadTask.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR);
        } else if (result == 1) {
            // 没有需要同步的消息
            if (activity.loadCount == 0 && !activity.syncDone) {
                activity.loadingView.showErrorRes(R.string.public_loading_no_data);
            }
        } else if (result == 2) {
            if (activity.loadCount == 0 && !activity.syncDone) {
                activity.loadingView.showDefaultError(true);
            }
        }
    }
}
