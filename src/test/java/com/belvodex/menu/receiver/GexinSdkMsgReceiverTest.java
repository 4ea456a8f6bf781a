/*
 * Drives push messages through MessageManager.deliver and follows each one to the notification it
 * posts and the screen its tap opens. Every test first starts an API session, turns on the
 * setting_has_push preference and initializes the manager; the order matters because deliver
 * relies on that state. The push helper delivers a JSON payload, runs the main looper, and fetches
 * the notification posted under the given id, which the tests set equal to the payload's msgid.
 * The tap helper fires that notification's content intent and expects LaunchActivity to start,
 * carrying the real target as the notifiy_start_intent extra. One test also checks the message
 * sync and the tap report to the test backend.
 */
package com.belvodex.menu.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.belvodex.menu.api.MessageRepository;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.service.MessageCenterSyncService;
import com.belvodex.menu.testing.ApiSession;
import com.belvodex.menu.testing.StartedServices;
import com.belvodex.menu.testing.TestBackend;
import com.belvodex.menu.testing.TestDevice;
import com.belvodex.menu.testing.Waits;
import com.belvodex.menu.ui.activitys.LaunchActivity;
import com.belvodex.menu.ui.activitys.PersonLoginActivity;
import com.belvodex.menu.ui.activitys.PersonMessagesCenterActivity;
import com.belvodex.menu.ui.activitys.RestaurantChooserActivity;
import com.belvodex.menu.ui.activitys.RestaurantNewDetailActivity;
import com.belvodex.menu.ui.activitys.WebViewActivity;
import com.dortefen.android.lib.util.commons.PreferenceUtil;
import com.google.gson.JsonObject;
import com.igexin.slavesdk.MessageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GexinSdkMsgReceiverTest {

    /** A message-centre push: notified, the messages synced and stored, and its tap opens the message centre via the launch screen. */
    @Test
    public void messageCentrePushIsStoredNotifiedAndOpened() throws Exception {
        // Appending System.nanoTime gives a user id that differs on each run, so messages stored
        // under an earlier user cannot satisfy the wait below.
        final String user = "9651" + System.nanoTime();
        ApiSession.start(user, "1", "39.9139", "116.4103");
        TestDevice.fresh();
        Context app = RuntimeEnvironment.getApplication();
        PreferenceUtil.putBoolean(app, "setting_has_push", true);
        MessageManager.getInstance().initialize(app);
        // outside the silent hours the launch screen sets (19:00 for 12 hours), which outlive a test here
        MessageManager.getInstance().setSilentTime(app, 0, 0);
        MessageManager.getInstance().deliver(app, "{\"msgid\":41,\"msgtype\":4,\"title\":\"新消息\",\"content\":\"你有新消息\"}".getBytes("UTF-8"));
        // Idling the main looper lets work posted by deliver run before the notification is looked
        // up.
        ShadowLooper.idleMainLooper();

        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(41);
        assertNotNull(shown);
        // Expects StartedServices.run to report 1 for MessageCenterSyncService after this push.
        assertEquals(1, StartedServices.run(MessageCenterSyncService.class));
        final MessageRepository store = ServiceLocator.getCartService(app);
        // Waits until the repository holds exactly two messages for this user, checking for null
        // first because getMessages may return null before the sync stores anything.
        Waits.until("the messages stored", () -> store.getMessages(user) != null && store.getMessages(user).size() == 2);

        Intent target = tap(shown);
        assertEquals(PersonMessagesCenterActivity.class.getName(), target.getComponent().getClassName());
        // The tap is reported to the backend as a pushclick post whose id and type echo the
        // payload's msgid 41 and msgtype 4 as strings; any matching post among those recorded
        // passes.
        Waits.until("the tap reported", () -> {
            for (JsonObject p : TestBackend.ensureStarted().posted("pushclick")) {
                if ("41".equals(p.get("id").getAsString()) && "4".equals(p.get("type").getAsString())) {
                    return true;
                }
            }
            return false;
        });
    }

    /** Each kind of push opens the screen it names: restaurant, chooser, web page; a signed-out message-centre push, login first. */
    @Test
    public void eachPushOpensTheScreenItNames() throws Exception {
        ApiSession.start("9652" + System.nanoTime(), "1", "39.9139", "116.4103");
        Context app = RuntimeEnvironment.getApplication();
        PreferenceUtil.putBoolean(app, "setting_has_push", true);
        MessageManager.getInstance().initialize(app);
        // outside the silent hours the launch screen sets (19:00 for 12 hours), which outlive a test here
        MessageManager.getInstance().setSilentTime(app, 0, 0);

        // msgtype 22 carries the restaurant id in the nested x object, and that rid 101 must
        // arrive as the detail screen's EXTRA_ID.
        Intent restaurant = tap(push(app, "{\"msgid\":51,\"msgtype\":22,\"content\":\"新店\",\"x\":{\"rid\":\"101\",\"cid\":\"1\"}}", 51));
        assertEquals(RestaurantNewDetailActivity.class.getName(), restaurant.getComponent().getClassName());
        assertEquals("101", restaurant.getStringExtra(RestaurantNewDetailActivity.EXTRA_ID));
        assertEquals(RestaurantChooserActivity.class.getName(),
                tap(push(app, "{\"msgid\":52,\"msgtype\":21,\"content\":\"附近\"}", 52)).getComponent().getClassName());
        // For msgtype 7 the payload's url and t fields become the web screen's url and title
        // extras.
        Intent web = tap(push(app, "{\"msgid\":53,\"msgtype\":7,\"content\":\"活动\",\"url\":\"http://127.0.0.1:8089/activity/main\",\"t\":\"晒美食\"}", 53));
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8089/activity/main", web.getStringExtra("url"));
        assertEquals("晒美食", web.getStringExtra("title"));

        // Signing the current user out changes where a message-centre push (msgtype 4) leads: the
        // login screen, with the message centre kept in its login_intent extra.
        com.belvodex.menu.Application.getCurrentUser().setLogin(false);
        Intent login = tap(push(app, "{\"msgid\":54,\"msgtype\":4,\"content\":\"消息\"}", 54));
        assertEquals(PersonLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(PersonMessagesCenterActivity.class.getName(),
                ((Intent) login.getParcelableExtra("login_intent")).getComponent().getClassName());
    }

    /**
     * Returns null if no notification was posted under id, in which case the following tap call
     * fails.
     */
    private static Notification push(Context app, String json, int id) throws Exception {
        MessageManager.getInstance().deliver(app, json.getBytes("UTF-8"));
        ShadowLooper.idleMainLooper();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    /** Taps the notification: the app is not in front, so the launch screen starts, carrying the target. */
    private static Intent tap(Notification shown) throws Exception {
        // The app is not running an activity in front here, which is why the next started activity
        // is expected to be the launch screen.
        shown.contentIntent.send();
        ShadowLooper.idleMainLooper();
        Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), launch.getComponent().getClassName());
        // The extra key is spelled notifiy_start_intent and must match the key the launch screen
        // is given.
        return launch.getParcelableExtra("notifiy_start_intent");
    }
}
