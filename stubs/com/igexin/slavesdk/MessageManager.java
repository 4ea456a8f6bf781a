// Stand-in for the Gexin (Getui) push SDK's MessageManager (com.igexin.slavesdk). A push arrives as
// the broadcast the app's GexinSdkMsgReceiver handles: action ACTION, sent to the app's own package,
// with the int extra "action" = 10002 and "clientid" when initialize() starts the service, and
// "action" = 10001 with the byte[] "payload" for each message. Messages come from the host through
// deliver(), which is this stand-in's own entry point (the SDK's network channel has no stand-in).
// Messages delivered during the silent hours are held until the silent time ends; stopService()
// drops them and refuses new ones until the next initialize().
package com.igexin.slavesdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

public class MessageManager {

    /** The broadcast action the push receiver is registered for. */
    public static final String ACTION = "com.igexin.sdk.action.PUSH";

    private static final MessageManager INSTANCE = new MessageManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<byte[]> held = new ArrayList<byte[]>();
    private Context context;
    private boolean running;
    private int silentBegin;
    private int silentHours;

    public static MessageManager getInstance() {
        return INSTANCE;
    }

    /** Starts the service and announces the install's client id (kept across runs). */
    public synchronized void initialize(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        running = true;
        SharedPreferences prefs = this.context.getSharedPreferences("igexin_stand_in", Context.MODE_PRIVATE);
        String clientId = prefs.getString("clientid", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("clientid", clientId).commit();
        }
        Intent intent = intent(this.context, 10002);
        intent.putExtra("clientid", clientId);
        this.context.sendBroadcast(intent);
        flush();
    }

    /** No messages are shown from beginHour (0-23) for the given number of hours (0 = never silent). */
    public synchronized boolean setSilentTime(Context context, int beginHour, int hours) {
        if (beginHour < 0 || beginHour > 23 || hours < 0 || hours > 24) {
            return false;
        }
        silentBegin = beginHour;
        silentHours = hours;
        flush();
        return true;
    }

    public synchronized void stopService(Context context) {
        running = false;
        held.clear();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The host's way in: a message for this app. Returns false when the service is stopped; held
     * (silent hours) and sent messages return true.
     */
    public synchronized boolean deliver(Context context, byte[] payload) {
        if (!running) {
            return false;
        }
        held.add(payload);
        flush();
        return true;
    }

    private synchronized void flush() {
        if (!running || held.isEmpty()) {
            return;
        }
        long silentLeft = silentMillisLeft();
        if (silentLeft > 0) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    flush();
                }
            }, silentLeft);
            return;
        }
        for (byte[] payload : held) {
            Intent intent = intent(context, 10001);
            intent.putExtra("payload", payload);
            context.sendBroadcast(intent);
        }
        held.clear();
    }

    /** Milliseconds until the silent time ends, 0 when now is outside it. */
    private long silentMillisLeft() {
        if (silentHours == 0) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        Calendar begin = (Calendar) now.clone();
        begin.set(Calendar.HOUR_OF_DAY, silentBegin);
        begin.set(Calendar.MINUTE, 0);
        begin.set(Calendar.SECOND, 0);
        begin.set(Calendar.MILLISECOND, 0);
        if (begin.after(now)) {
            begin.add(Calendar.DAY_OF_MONTH, -1);
        }
        begin.add(Calendar.HOUR_OF_DAY, silentHours);
        return Math.max(0, begin.getTimeInMillis() - now.getTimeInMillis());
    }

    private static Intent intent(Context context, int action) {
        Intent intent = new Intent(ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra("action", action);
        return intent;
    }
}
