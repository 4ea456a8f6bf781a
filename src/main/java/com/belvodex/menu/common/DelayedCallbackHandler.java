/*
 * Calls onTimeout on the handler's own thread for each message with code 1, the code
 * DelayedHandlerTask sends. Other codes are ignored.
 */
package com.belvodex.menu.common;

import android.os.Handler;
import android.os.Message;

// 定时器回调
final class DelayedCallbackHandler extends Handler {

    final TimerCallback callback;

    DelayedCallbackHandler(TimerCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                callback.onTimeout();
                break;

            default:
                break;
        }
        super.handleMessage(msg);
    }
}
