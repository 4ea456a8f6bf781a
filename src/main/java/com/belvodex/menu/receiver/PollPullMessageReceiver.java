/*
 * Drives a repeating alarm that broadcasts START_PUSHMESSAGE_SERVICE every AppConfig.cacheDuration
 * milliseconds. Boot and REGISITRY_ALARM_MANAGER arm it ten seconds ahead, and
 * REMOVE_ALARM_MANAGER cancels it. Each time the alarm fires, the receiver checks the local hour.
 * Outside 08:00 to 20:59 it moves the next firing to 08:10 plus a random offset. Inside that range
 * it starts the message notification service if a network is available. cancelAlarm and
 * scheduleAlarm build the same intent with request code 0, so a cancel always matches the alarm
 * that was scheduled.
 */
package com.belvodex.menu.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvodex.menu.common.AppConfig;
import com.dortefen.android.lib.util.http.NetworkUtils;

import java.util.Calendar;
import java.util.Random;

/**
 * <p>
 * 类描述：提供消息轮询机制。开机启动完成和应用程序启动时启动闹钟管理器，
 * 调用ACTION为{@code android.intent.action.BOOT_COMPLETED}和{@code com.belvodex.intent.action.REGISITRY_ALARM_MANAGER}
 * <br/>
 * </p>
 */
public final class PollPullMessageReceiver extends BroadcastReceiver {

    /**
     * Assigned at the start of each onReceive; both alarm helpers read it, so they only work after
     * that assignment.
     */
    private Context context;

    private void cancelAlarm() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("com.belvodex.intent.action.START_PUSHMESSAGE_SERVICE");
        // AlarmManager.cancel matches alarms by an equal intent, so this freshly created
        // PendingIntent still removes the alarm set earlier.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(pi);
    }

    private void scheduleAlarm(long trigger) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("com.belvodex.intent.action.START_PUSHMESSAGE_SERVICE");
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // RTC_WAKEUP uses wall-clock time and wakes the device; after trigger the alarm repeats
        // every AppConfig.cacheDuration milliseconds.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, trigger, AppConfig.cacheDuration, pi);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.context = context;
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            // Boot only schedules and does not cancel first, because alarms do not survive a
            // reboot.
            scheduleAlarm(System.currentTimeMillis() + 10 * 1000);
        } else if ("com.belvodex.intent.action.START_PUSHMESSAGE_SERVICE".equals(action)) {

            Calendar calendar = Calendar.getInstance();
            int minAm = calendar.get(Calendar.HOUR_OF_DAY);

            // Hours 0 to 7 are quiet. At 06:30, for example, the next firing moves to today at
            // 08:10 plus up to 30 minutes, so it falls between 08:10 and 08:40.
            if (minAm < 8) {
                cancelAlarm();
                calendar.set(Calendar.HOUR_OF_DAY, 8);
                calendar.set(Calendar.MINUTE, 10);
                calendar.set(Calendar.SECOND, 0);
                // nextInt returns 0 to 1,799,999, so despite its name, minutes holds milliseconds.
                int minutes = new Random().nextInt(30 * 60 * 1000);// 30分钟之内的随机偏移
                scheduleAlarm(calendar.getTimeInMillis() + minutes);
            } else {
                // Hours 21 to 23 move the first firing to tomorrow at 08:10 plus the offset; hour
                // 20 itself still polls.
                if (minAm > 20) {
                    cancelAlarm();
                    calendar.set(Calendar.HOUR_OF_DAY, 8);
                    calendar.set(Calendar.MINUTE, 10);
                    calendar.set(Calendar.SECOND, 0);
                    // Adding to DAY_OF_MONTH rolls over into the next month or year when needed.
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                    int minutes = new Random().nextInt(30 * 60 * 1000);// 30分钟之内的随机偏移
                    scheduleAlarm(calendar.getTimeInMillis() + minutes);
                } else {
                    // Between 08:00 and 20:59, each firing starts the service only when a network
                    // is available; setPackage makes the service intent explicit.
                    if (NetworkUtils.isNetworkAvailable(this.context)) {
                        Intent service = new Intent("com.belvodex.message.notification.service").setPackage(context.getPackageName());
                        this.context.startService(service);
                    }
                }
            }

        } else if ("com.belvodex.intent.action.REGISITRY_ALARM_MANAGER".equals(action)) { // 启动闹钟机制
            // Cancelling first restarts the cycle ten seconds from now, even when this action
            // arrives while an alarm is already set.
            cancelAlarm();
            scheduleAlarm(System.currentTimeMillis() + 10 * 1000);
        } else if ("com.belvodex.intent.action.REMOVE_ALARM_MANAGER".equals(action)) {
            cancelAlarm();
        }
    }

}
