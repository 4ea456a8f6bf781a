/*
 * Turns Html image sources that are decimal resource ids into drawables sized to their intrinsic
 * dimensions.
 */
package com.belvodex.menu.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

final class ResourceImageGetter implements Html.ImageGetter {

    final Context context;

    ResourceImageGetter(final Context context) {
        this.context = context;
    }

    @Override
    public Drawable getDrawable(final String source) {
        // A src that is not a decimal integer throws NumberFormatException here.
        final Drawable drawable = context.getResources().getDrawable(
                Integer.parseInt(source));
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        return drawable;
    }
}
