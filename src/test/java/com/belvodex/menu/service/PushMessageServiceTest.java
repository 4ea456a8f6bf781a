/*
 * Checks that the app's start broadcast schedules the polling alarm and that each poll shows new
 * messages only once. The test signs in a user and sends the broadcast, then checks that an alarm
 * is scheduled. It then starts the notification service by its action, as the alarm's receiver
 * would, and waits for notifications 1 and 2 to appear. A second poll must leave the count at two.
 */
package com.belvodex.menu.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.belvodex.menu.testing.ApiSession;
import com.belvodex.menu.testing.StartedServices;
import com.belvodex.menu.testing.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PushMessageServiceTest {

    /** The app start registers the polling alarm; each poll shows the user's new messages once. */
    @Test
    public void pollingShowsNewMessagesOnce() throws Exception {
        ApiSession.start("9671" + System.nanoTime(), "1", "39.9139", "116.4103");
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.belvodex.intent.action.REGISITRY_ALARM_MANAGER"));
        // The broadcast is delivered on the main looper, so the receiver runs only after the
        // looper is idled.
        ShadowLooper.idleMainLooper();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());

        // as the alarm's receiver starts it
        final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The implicit intent needs the package set so that runAll can resolve the service through
        // the manifest.
        app.startService(new Intent("com.belvodex.message.notification.service").setPackage(app.getPackageName()));
        assertEquals(1, StartedServices.runAll());
        // The service does its work on its own thread, so the test waits for the effect.
        Waits.until("the polled messages shown", () -> shadowOf(notifications).getNotification(1) != null
                && shadowOf(notifications).getNotification(2) != null);
        // Exactly the messages with ids 1 and 2 are shown.
        assertNull(shadowOf(notifications).getNotification(3));
        assertEquals(2, shadowOf(notifications).size());

        // The second poll gets the same messages again.
        app.startService(new Intent("com.belvodex.message.notification.service").setPackage(app.getPackageName()));
        StartedServices.runAll();
        // The sleep and the idle give any duplicate notification time to be posted.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(2, shadowOf(notifications).size());
    }
}
