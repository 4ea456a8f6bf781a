/*
 * Image-load callback that sets the bitmap only if the ImageView's tag still equals the requested
 * path, so a recycled cell ignores results meant for another path.
 */
package com.belvodex.menu.ui.adapters;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.belvodex.menu.common.BitmapCallback;

/**
 * 图片加载完成后，仅当ImageView的tag仍是该路径时才设置图片。
 */
final class TaggedImageCallback implements BitmapCallback // $codepro.audit.disable declareCloneableClassInSource

{
    final DishGridCursorAdapter adapter;

    final String path;

    TaggedImageCallback(DishGridCursorAdapter adapter, String path) // $codepro.audit.disable
    {
        this.adapter = adapter;
        this.path = path;
    }

    @Override
    public final void onBitmapLoaded(ImageView v, Bitmap bitmap) // $codepro.audit.disable
    {
        // A null tag, or one set to a different path, fails the test and leaves the view
        // unchanged.
        if (path.equals((String) v.getTag()))
        {
            v.setImageBitmap(bitmap);
        }
    }
}
