/*
 * Delivers the drawable carried in each message to the callback, on the looper this handler was
 * built on. The message code is ignored and obj may be null.
 */
package com.belvodex.menu.common;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

final class DrawableCallbackHandler extends Handler {
    final DrawableLoader loader;

    final DrawableCallback callback;

    DrawableCallbackHandler(DrawableLoader loader, DrawableCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public final void handleMessage(Message message) {
        callback.onDrawableLoaded((Drawable) message.obj);
    }
}
