/*
 * Turns a push message broadcast into a status bar notification. For a message of type 1 it first
 * requests the city location through LocationCallbackAdapter, which later calls showNotification
 * with joined restaurant names or with null. Messages of any other type are shown at once.
 * pushMessage and context are kept in fields because showNotification may run later from those
 * callbacks, and it reads the values stored by the latest onReceive.
 */
package com.belvodex.menu.receiver;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belvodex.menu.R;
import com.belvodex.menu.beans.MessageNotifiyBean;
import com.belvodex.menu.business.dispatch.PushNotificationHelper;
import com.belvodex.menu.common.CityHelper;
import com.belvodex.menu.common.LocationCallback;

/**
 * 消息通知栏
 *
 */
public class SystemMessageNotifiyReceiver extends PushAlertReceiver {

    private MessageNotifiyBean.PushMessage pushMessage;

    private Context context;

    private LocationCallback locationCallback = new LocationCallbackAdapter(this);

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        if (intent == null) {
            return;
        }
        pushMessage = (MessageNotifiyBean.PushMessage) intent.getSerializableExtra("message_notifiy_content");
        if (pushMessage == null) {
            return;
        }
        if (pushMessage.getMessagetype() == 1) {
            CityHelper.observeCityLocation(context, true, locationCallback);
        } else {
            showNotification(null);
        }
    }

    /**
     * The formatted push_message_alert text is appended to the content only when the names are
     * non-empty, and the combined text is written back into the message before it is shown.
     */
    final void showNotification(String restaurantNames) {
        String megTitle = pushMessage.getContent();
        if (!TextUtils.isEmpty(restaurantNames)) {
            megTitle += context.getResources().getString(R.string.push_message_alert, restaurantNames);
        }
        pushMessage.setContent(megTitle);
        Intent intent = new Intent("com.belvodex.menu.action.notifiy_click");
        // The message id is the request code, so each message id gets its own PendingIntent, and
        // FLAG_UPDATE_CURRENT refreshes the existing one for that id.
        PendingIntent notifyIntent = PendingIntent.getBroadcast(context, pushMessage.getMsgid(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        PushNotificationHelper.showNotification(context, notifyIntent, pushMessage);
    }
}
