/*
 * Placeholder drawable that shows a default bitmap while weakly remembering the ImageLoadTask
 * bound to its view, so holding the drawable never keeps the task alive.
 */
package com.belvodex.menu.common;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

public final class WeakBitmapDrawable extends BitmapDrawable {

    private final WeakReference<ImageLoadTask> taskRef;

    public WeakBitmapDrawable(Resources res, Bitmap bitmap, ImageLoadTask task) {
        super(res, bitmap);

        taskRef = new WeakReference<ImageLoadTask>(task);
    }

    public final ImageLoadTask getTask() {
        // Null once the task has been collected.
        return taskRef.get();
    }
}
