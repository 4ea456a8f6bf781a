/*
 * Click handler for a row's button, which either starts or stops the batch upload. When nothing is
 * uploading, it gathers the row's dishes that have a local image but no URL into the adapter's
 * pendingUploads, marks the row as uploading and calls startUpload. When an upload is running, it
 * logs a stop event with the user id and upload count and calls stopUpload. The labels set in
 * getView match these two branches.
 */
package com.belvodex.menu.ui.adapters;

import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.belvodex.menu.Application;
import com.belvodex.menu.common.EventTracker;

/**
 * "全部上传"/"停止上传"按钮的点击事件.
 */
final class UploadAllClickListener implements View.OnClickListener // $codepro.audit.disable declareCloneableClassInSource
{
    final DishGalleryListAdapter adapter;

    final int position;

    UploadAllClickListener(DishGalleryListAdapter adapterInstance, int aPosition) // $codepro.audit.disable
    {
        this.adapter = adapterInstance;
        this.position = aPosition;
    }

    @Override
    public final void onClick(View v) // $codepro.audit.disable
    {

        // The row is marked as uploading whenever collection returns true, even if no task was
        // queued.
        if (!adapter.uploading)
        {
            if (collectPendingUploads(adapter, position))
            {
                adapter.uploadingPosition = position;
                //开始上传
                adapter.startUpload();
            }
        }
        else // 停止上传
        {
            //统计点击停止上传的事件
            EventTracker.trackEvent(adapter.context, "order_photoupload_stop",
            		Application.getCurrentUser().getUserid(), String.valueOf(adapter.uploadCount));//$codepro.audit.disable commonSenseMethods, numericCasting
            adapter.stopUpload();//$codepro.audit.disable commonSenseMethods
        }
    }

    /**
     * 收集待上传的数据
     * @param pos Adapter上的position
     * @return 该位置的菜品数据不为空时返回true
     */
    private static boolean collectPendingUploads(DishGalleryListAdapter adapter, int pos) // $codepro.audit.disable
    {
        // Becomes true when the row's dish cursor has at least one row, whether or not any dish
        // needed uploading.
        boolean result = false;
        //获取该位置的订单数据
        Cursor cursor0 = adapter.cursorHelper.getCursorAt(pos);
        // The order columns are read at once, while getCursorAt has the main cursor on this row.
        if (cursor0 != null)
        {
            //获得用户id
            String userId = cursor0.getString(cursor0.getColumnIndex("user_id"));
            //获得城市id
            String cityId = cursor0.getString(cursor0.getColumnIndex("city_id"));
            //获得订单的raw id
            String orderRawId = cursor0.getString(cursor0.getColumnIndex("raw_id"));
            //获得Position下的菜品数据源
            final Cursor cursor = adapter.cursorHolders.get(pos).getCursor();
            // A holder for pos exists once getView has bound the row, but its cursor stays null
            // until the async load finishes.
            if (cursor != null && cursor.moveToFirst()) // $codepro.audit.disable nullArg
            {
                // 菜品在该订单中的行号
                int index = 0;
                do
                {
                    Long id = cursor.getLong(cursor.getColumnIndex("_id"));
                    String rawId = cursor.getString(cursor.getColumnIndex("raw_id"));
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    final String path = cursor.getString(cursor.getColumnIndex("image_path"));
                    final String url = cursor.getString(cursor.getColumnIndex("image_url"));
                    // 如果本地图片有值而远程图片没有值则去上传他
                    if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(path))
                    {
                        adapter.pendingUploads.add(new PhotoUploadTask(adapter,
                                userId, cityId, orderRawId, rawId, id, name, Uri
                                .parse(path), index));
                    }
                    // index counts every dish row, queued or not, so it equals the dish's row in
                    // this cursor. Example: if only rows 0 and 2 need uploading, their tasks get 0
                    // and 2.
                    index++;
                }
                while (cursor.moveToNext());
                result = true;
            }
        }
        return result;
    }

}
