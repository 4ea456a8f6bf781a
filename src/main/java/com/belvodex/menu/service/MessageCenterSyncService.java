/*
 * Runs MessageSyncRunnable on the background executor each time the service is started while no
 * sync is in progress. The syncing flag is set here and cleared through finishSync. start sends
 * the start intent only for a logged-in user.
 */
package com.belvodex.menu.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.belvodex.menu.Application;
import com.dortefen.android.lib.util.commons.BackgroundExecutor;

/**
 * 消息中心同步服务，仅在用户登录时启动。
 */
public class MessageCenterSyncService extends Service {
    boolean syncing;

    private Runnable syncTask = new MessageSyncRunnable(this);

    public static void start(Context context) {
        if (Application.getCurrentUser().isLogin()) {
            Intent intent = new Intent(context, MessageCenterSyncService.class);
            context.startService(intent);
        }
    }

    /**
     * Clears the flag so the next start runs a new sync; always returns false.
     */
    static boolean finishSync(MessageCenterSyncService service) {
        service.syncing = false;
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Start requests that arrive during a sync are ignored, not queued.
        if (!syncing) {
            syncing = true;
            BackgroundExecutor.getInstance().execute(syncTask);
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
