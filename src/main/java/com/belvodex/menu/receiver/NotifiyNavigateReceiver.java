/*
 * Handles a tap on a push notification. It reads the serialized PushHandler from the intent and
 * queues NotifyMessageTask with the message type and id on the background executor. It then calls
 * launch on the handler with false.
 */
package com.belvodex.menu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvodex.menu.business.dispatch.PushHandler;
import com.dortefen.android.lib.util.commons.BackgroundExecutor;

/**
 * 通知栏被单击事件跳转处理
 *
 */
public class NotifiyNavigateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String TAG = "intent = " + intent;
        PushHandler handler = (PushHandler) intent.getSerializableExtra("action_notifiy_message_handler");
        // Intents without the "action_notifiy_message_handler" extra do nothing.
        if (handler != null) {
            int messagetype = handler.getMessage().getMessagetype();
            int messageid = handler.getMessage().getMsgid();
            BackgroundExecutor.getInstance().execute(new NotifyMessageTask(this,messagetype, messageid));
            handler.launch(context, false);
        }
    }
}
