/*
 * Schedules an hourly repeating alarm and, when it fires, starts the message service. Boot and the
 * registry action schedule the alarm ten seconds ahead, and the remove action cancels it. The
 * alarm's broadcast uses an action this receiver also handles. Before 08:00 or from 21:00 on, that
 * broadcast moves the alarm to a random moment from 08:10 up to 08:40, today or tomorrow.
 * Otherwise it starts the message service if a network is available.
 */
package com.belvodex.menu.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dortefen.android.lib.util.http.NetworkUtils;
import com.dortefen.base.log.AppLog;

import java.util.Calendar;
import java.util.Random;

/**
 * 消息推送启动广播接受者
 *
 */
public final class MessageAlarmReceiver extends BroadcastReceiver
{
    /**
     * Set at the top of each onReceive; cancelAlarm and startAlarm read it, so they must only run
     * after that assignment.
     */
    private Context context;
    
    /**
     * 取消定时
     */
    private void cancelAlarm()
    {
        AppLog.debug("MessageAlarmReceiver", "--cancelAlarmIntent--");
        
        // 得到alarm 管理器
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("com.belvodex.intent.action.START_PUSHMESSAGE_SERVICE");
        // Built with the same action, request code 0 and no extras as in startAlarm, so the
        // PendingIntents match and cancel removes that alarm.
        PendingIntent counterSender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        am.cancel(counterSender);
    }
    
    /**
     * 启动定时
     * 
     * @param startTime
     */
    private void startAlarm(long startTime)
    {
        AppLog.debug("MessageAlarmReceiver", "--startAlarmIntent--");
        // 得到alarm 管理器
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("com.belvodex.intent.action.START_PUSHMESSAGE_SERVICE");
        PendingIntent counterSender =
            PendingIntent.getBroadcast(context,
                0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // Repeats every 3,600,000 ms, one hour, from startTime. RTC_WAKEUP measures wall-clock
        // time and wakes the device to deliver.
        am.setRepeating(AlarmManager.RTC_WAKEUP, startTime, 60 * 60 * 1000, counterSender);
        
    }
    
    @Override
    public final void onReceive(Context context, Intent intent)
    {
        AppLog.debug("MessageAlarmReceiver", "--RestartReceiver--onReceive action=-" + intent.getAction());
        this.context = context;
        if (intent != null)
        {
            String action = intent.getAction();
            if (Intent.ACTION_BOOT_COMPLETED.equals(action))
            {
                // After boot the first broadcast arrives about ten seconds later; the hour checks
                // below then decide what it does.
                startAlarm(System.currentTimeMillis() + 10 * 1000L);
            }
            else if ("com.belvodex.intent.action.START_PUSHMESSAGE_SERVICE".equals(action))
            {
                //开启收消息服务
                AppLog.debug("MessageAlarmReceiver", "--startMessageServer--");
                Calendar cal = Calendar.getInstance();
                
                int hour = cal.get(Calendar.HOUR_OF_DAY);
                // Before 08:00 the alarm moves to today's 08:10 plus a random 0 to 30 minutes. For
                // example, at 06:00 with a random 12 minutes it next fires at 08:22 and then
                // hourly.
                if (hour < 8)
                {
                    cancelAlarm();
                    cal.set(Calendar.HOUR_OF_DAY, 8);
                    cal.set(Calendar.MINUTE, 10);
                    cal.set(Calendar.SECOND, 0);
                    Random rand = new Random();
                    startAlarm(cal.getTimeInMillis() + rand.nextInt(30 * 60 * 1000));
                }
                else if (hour > 20)
                {
                    cancelAlarm();
                    cal.set(Calendar.HOUR_OF_DAY, 8);
                    cal.set(Calendar.MINUTE, 10);
                    cal.set(Calendar.SECOND, 0);
                    cal.add(Calendar.DAY_OF_MONTH, 1);
                    Random rand = new Random();
                    startAlarm(cal.getTimeInMillis() + rand.nextInt(30 * 60 * 1000));
                }
                else
                {
                    
                    // Between 08:00 and 20:59 the hourly schedule is left as it is; without a
                    // network this run does nothing and waits for the next hour.
                    if (NetworkUtils.isNetworkAvailable(this.context))
                    {
                        // 启动消息推送服务
                        Intent messageIntent = new Intent("com.belvodex.message.notification.service").setPackage(context.getPackageName());
                        this.context.startService(messageIntent);
                    }
                }
            }
            else if ("com.belvodex.intent.action.REGISITRY_ALARM_MANAGER".equals(action))
            {
                // Cancels any current alarm, then schedules again ten seconds from now.
                cancelAlarm();
                startAlarm(System.currentTimeMillis() + 10 * 1000L);
            }
            else if ("com.belvodex.intent.action.REMOVE_ALARM_MANAGER".equals(action))
            {
                cancelAlarm();
            }
            
        }
    }
}
