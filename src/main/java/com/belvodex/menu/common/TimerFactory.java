/*
 * Builds daemon Timers whose tasks send code-1 messages to a handler created on the calling
 * thread, so callbacks run there. That thread needs a looper, and a periodic timer runs until the
 * returned Timer is cancelled.
 */
package com.belvodex.menu.common;

import android.os.Handler;

import java.util.Timer;

public final class TimerFactory {

    // 创建一个定时器
    public static Timer startPeriodicTimer(TimerCallback onTimeoutCallback) {
        Handler handler = new TimerCallbackHandler(onTimeoutCallback);

        TimerHandlerTask task = new TimerHandlerTask(handler);
        Timer timer = new Timer(true);
        // First tick after 200 ms, then every 800 ms measured from the previous run.
        timer.schedule(task, 200, 800);
        return timer;
    }

    // 创建一个延时器
    public static Timer startDelayedTimer(TimerCallback onTimeoutCallback) {
        Handler handler = new DelayedCallbackHandler(onTimeoutCallback);

        DelayedHandlerTask task = new DelayedHandlerTask(handler);
        Timer timer = new Timer(true);
        // Fires once, 2000 ms after scheduling.
        timer.schedule(task, 2000);
        return timer;
    }
}
