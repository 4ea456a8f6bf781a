/*
 * Periodic TimerTask that sends a code-1 message to its handler on every tick, so the callback
 * runs on the handler's thread, not the timer's.
 */
package com.belvodex.menu.common;

import android.os.Handler;
import android.os.Message;

import java.util.TimerTask;

final class TimerHandlerTask extends TimerTask {

    final Handler handler;

    TimerHandlerTask(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        Message message = new Message();
        message.what = 1;
        handler.sendMessage(message);
    }

}
