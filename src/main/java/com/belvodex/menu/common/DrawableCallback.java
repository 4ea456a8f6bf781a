/*
 * Receives a drawable downloaded by DrawableLoader, or null when the download failed.
 */
package com.belvodex.menu.common;

import android.graphics.drawable.Drawable;

public interface DrawableCallback {
    void onDrawableLoaded(Drawable drawable);
}
