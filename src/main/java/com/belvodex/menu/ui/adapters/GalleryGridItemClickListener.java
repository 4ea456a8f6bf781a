/*
 * Click handler for dish cells in the nested grids. It reads the clicked row through the grid's
 * DishGridCursorAdapter. When the dish has a local image_path, it records a tracking event and
 * opens DishGalleryDetailActivity with the dish name and the path parsed as a Uri. Clicks on cells
 * without a local image do nothing.
 */
package com.belvodex.menu.ui.adapters;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.ui.activitys.DishGalleryDetailActivity;

/** 菜品图片网格的点击事件对象 */
final class GalleryGridItemClickListener implements AdapterView.OnItemClickListener // $codepro.audit.disable declareCloneableClassInSource
{
    final DishGalleryListAdapter adapter;

    GalleryGridItemClickListener(DishGalleryListAdapter adapterInstance) // $codepro.audit.disable
    {
        this.adapter = adapterInstance;
    }

    /**
     * 菜品的图片点击时打开图片详情
     */
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Grids backed by any other adapter type are ignored.
        if (parent.getAdapter() instanceof DishGridCursorAdapter)
        {
            DishGridCursorAdapter gridAdapter = (DishGridCursorAdapter) parent.getAdapter();
            // getItem returns the adapter's own cursor moved to the clicked position, so columns
            // are read at once.
            Cursor c = (Cursor) gridAdapter.getItem(position);
            String name = c.getString(c.getColumnIndex("name"));
            String path = c.getString(c.getColumnIndex("image_path"));
            if (!TextUtils.isEmpty(path))
            {
                EventTracker.trackEvent(adapter.context, "order_photo_look");
                Uri uri = Uri.parse(path);
                final Intent intent = new Intent(adapter.context, DishGalleryDetailActivity.class);
                intent.putExtra("dish_name", name);
                intent.putExtra("dish_image_uri", uri);
                adapter.context.startActivity(intent);
            }
        }
    }
}
