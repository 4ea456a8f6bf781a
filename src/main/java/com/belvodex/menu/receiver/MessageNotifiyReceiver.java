/*
 * Turns a push message carried in an intent extra into a status-bar notification with a custom
 * layout. onReceive stores the context and the message in fields that showNotification reads, so
 * showNotification relies on onReceive having run first. Messages of type 1 go through a city
 * location lookup with a callback built on this receiver. Other types are shown at once with no
 * alert text. The message id serves as both the PendingIntent request code and the notification
 * id, so a repeated id replaces the earlier notification.
 */
package com.belvodex.menu.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.belvodex.menu.R;
import com.belvodex.menu.common.CityHelper;
import com.belvodex.menu.common.LocationCallback;
import com.belvodex.menu.beans.MessageNotifiyBean;
import com.belvodex.menu.business.dispatch.PushNotificationHelper;
import com.belvodex.menu.ui.activitys.HomeActivity;
import com.belvodex.menu.ui.activitys.LaunchActivity;
import com.dortefen.base.log.AppLog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MessageNotifiyReceiver extends PushAlertReceiver
{
    
    private Context context;
    
    PushNotificationHelper helper;
    
    /**
     * 通知管理
     */
    private NotificationManager manager = null;
    
    /**
     * Replaced on every onReceive; showNotification reads this field instead of taking the message
     * as an argument.
     */
    private MessageNotifiyBean.PushMessage pushMessage;
    
    final void showNotification(String messageAlert)
    {
        String message = pushMessage.getContent();
        // Alert text, when present, is appended through the push_message_alert string resource;
        // null or empty leaves the content as it is.
        if (!TextUtils.isEmpty(messageAlert))
        {
            message += context.getResources().getString(R.string.push_message_alert, messageAlert);
        }
        Notification notify = new Notification(R.drawable.icon, message, System.currentTimeMillis());
        // FLAG_AUTO_CANCEL removes the notification once it is tapped.
        notify.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
        Intent contentIntent = new Intent();
        // Once the launch screen has run in this process the home screen opens directly;
        // otherwise the app starts through launch.
        if (LaunchActivity.launched)
        {
            contentIntent.setClass(context, HomeActivity.class);
        }
        else
        {
            contentIntent.setClass(context, LaunchActivity.class);
        }
        // CLEAR_TOP with SINGLE_TOP brings an existing instance of the target activity to the
        // front and drops the activities above it, instead of starting a new instance.
        contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Using msgid as the request code keeps the PendingIntents of different messages apart.
        notify.contentIntent = PendingIntent.getActivity(context, pushMessage.getMsgid(), contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        RemoteViews tipView = new RemoteViews(context.getPackageName(), R.layout.message_notifiy);
        tipView.setTextViewText(R.id.message_title, context.getResources().getString(R.string.app_name));
        // "HH" is a 24-hour clock: 14:05 shows as 14:05.
        String timeFormat = "HH:mm";
        if (timeFormat.trim().length() == 0)
        {
            timeFormat = "yyyy-MM-dd";
        }
        SimpleDateFormat format = new SimpleDateFormat(timeFormat);
        // Shows the time the notification is built, not a time taken from the message.
        tipView.setTextViewText(R.id.message_time, format.format(Calendar.getInstance().getTime()));
        tipView.setTextViewText(R.id.message_content, message);
        notify.contentView = tipView;
        // Posting under msgid replaces any notification already shown with that id.
        manager.notify(pushMessage.getMsgid(), notify);
    }
    
    /**
     * Created with this receiver while the instance is being built, before any onReceive call.
     */
    private LocationCallback callback = new LocationCallbackAdapter(this);
    
    @Override
    public void onReceive(Context context, Intent intent)
    {
        this.context = context;
        if (intent != null)
        {
            AppLog.record("MessageNotifiyReceiver", "MessageNotifiyReceiver onReceive");
            pushMessage =
                (MessageNotifiyBean.PushMessage)intent.getSerializableExtra("message_notifiy_content");
            
            if (pushMessage != null)
            {
                if (manager == null)
                {
                    manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
                }
                if (pushMessage.getMessagetype() == 1)
                {
                    // Type 1 messages are not shown directly here; they start a city location
                    // lookup with the callback instead.
                    CityHelper.observeCityLocation(context, true, callback);
                }
                else
                {
                    // Passing null gives the content alone with no alert suffix.
                    showNotification(null);
                }
            }
        }
    }
    
}
