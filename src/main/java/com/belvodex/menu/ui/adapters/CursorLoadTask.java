/*
 * Loads one group's dish cursor by id on a background thread and hands it back to the list adapter
 * for the stored row position. doInBackground runs the query; onPostExecute runs on the main
 * thread and passes a non-null result to setItemCursor.
 */
package com.belvodex.menu.ui.adapters;

import android.database.Cursor;
import android.os.AsyncTask;

import com.belvodex.menu.common.ServiceLocator;

/** 
 * 获取CURSOR的任务
 */
final class CursorLoadTask extends AsyncTask // $codepro.audit.disable declareCloneableClassInSource
{
    final DishGalleryListAdapter owner;

    final long groupId;

    final int position;

    CursorLoadTask(DishGalleryListAdapter adapter, long id, int p) // $codepro.audit.disable
    {
        this.owner = adapter;
        this.groupId = id;
        this.position = p;
        
    }

    /**
     * 使用异步获取CURSOR
     */
    @Override
    protected final Object doInBackground(Object... params) // $codepro.audit.disable
    {
        //后台查询该分组的菜品Cursor
        return ServiceLocator.getMenuService(owner.context).queryOrderCursorById(groupId);
    }

    /**
     * 把获取到的Cursor设置给对应位置
     */
    @Override
    protected final void onPostExecute(Object result) // $codepro.audit.disable
    {
        Cursor cursor0 = (Cursor) result;
        // A null result leaves the row's placeholder holder without a cursor, so its grid stays
        // empty.
        if (cursor0 != null) // $codepro.audit.disable nullArg
        {
            owner.setItemCursor(position, cursor0);
        }
    }
}
