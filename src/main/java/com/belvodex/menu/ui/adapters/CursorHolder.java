/*
 * Wraps one Cursor for the gallery list adapter, along with its "_id" column index and the two
 * observers registered on it. The outer adapter keeps one holder for the order list and one per
 * row for that row's dish cursor, and reads counts, ids and positioned rows through them.
 * setCursor swaps cursors: it closes the old one, moves both observers to the new one, and either
 * resets the adapter's caches or, on null, invalidates the adapter. When a cursor is set, the
 * adapter's shared ImageLoader is drained or recreated; when the cursor is cleared, the loader is
 * stopped and dropped.
 */
package com.belvodex.menu.ui.adapters;

import android.database.Cursor;

import com.belvodex.menu.business.imageloader.ImageLoader;

/**
 * 封装Cursor及其观察者.
 */
final class CursorHolder // $codepro.audit.disable declareCloneableClassInSource
{
    final DishGalleryListAdapter adapter;

    /**
     * Owned by this holder: setCursor and releaseCursor close it.
     */
    Cursor cursor;

    boolean hasCursor;

    private int idColumn;

    private CursorChangeObserver contentObserver;

    private DataChangeObserver dataSetObserver;

    CursorHolder(DishGalleryListAdapter adapterInstance, Cursor aCursor) // $codepro.audit.disable
    {
        this.adapter = adapterInstance;
        boolean hasCursor = (aCursor != null); // $codepro.audit.disable nullArg
        this.cursor = aCursor;
        this.hasCursor = hasCursor;
        // -1 means there is no id column; getIdAt reads it only while hasCursor is true.
        this.idColumn = hasCursor ? aCursor.getColumnIndex("_id") : -1; // $codepro.audit.disable nullArg
        this.contentObserver = new CursorChangeObserver(this);
        this.dataSetObserver = new DataChangeObserver(this);
        if (hasCursor) // $codepro.audit.disable nullArg
        {
            aCursor.registerContentObserver(contentObserver);
            aCursor.registerDataSetObserver(dataSetObserver);
        }
    }

    /**
     * Returns the "_id" of the row at position, or 0 when there is no cursor or position lies
     * outside 0..count-1. On success the cursor is left on that row.
     */
    final long getIdAt(int position) // $codepro.audit.disable numericCasting
    {
        if (this.hasCursor && (this.cursor != null) && this.cursor.moveToPosition(position)) // $codepro.audit.disable conditionalStructureSpacing
        {
            return this.cursor.getLong(this.idColumn);
        }
        else
        {
            return 0;
        }
    }

    final Cursor getCursor()
    {
        return this.cursor;
    }

    /**
     * Passing the current cursor again does nothing, so it is neither closed nor registered twice.
     */
    final void setCursor(Cursor aCursor, boolean reset) // $codepro.audit.disable nullArg
    {
        if (aCursor != this.cursor) // $codepro.audit.disable positionMatters
        {
            // 释放资源
            releaseCursor();
            // The old cursor has already been closed, so callers must not keep using it after this
            // call.
            this.cursor = aCursor;
            if (aCursor != null) // $codepro.audit.disable nullArg
            {
                // A live loader gets drainRequestTimes. A null one, left by an earlier null
                // cursor, is recreated so uploadImage has a loader again.
                if (adapter.uploadManager != null) // $codepro.audit.disable garbageCollector
                {
                    adapter.uploadManager.drainRequestTimes();
                }
                else
                {
                    adapter.uploadManager = new ImageLoader(); // $codepro.audit.disable assignmentToStaticFromInstanceMethod
                }
                // 注册监听
                aCursor.registerContentObserver(this.contentObserver);
                aCursor.registerDataSetObserver(this.dataSetObserver);
                this.idColumn = aCursor.getColumnIndex("_id");
                this.hasCursor = true;
                // reset true clears every cached row holder and grid adapter before notifying;
                // false only notifies.
                adapter.resetCaches(reset); // $codepro.audit.disable assignmentToStaticFromInstanceMethod
            }
            else
            {
                // Clearing the cursor stops and discards the shared loader, then reports the list
                // invalidated rather than changed.
                if (adapter.uploadManager != null) // $codepro.audit.disable conditionalStructureSpacing
                {
                    adapter.uploadManager.drainRequestTimes();
                    adapter.uploadManager.stop();
                    adapter.uploadManager = null; // $codepro.audit.disable assignmentToStaticFromInstanceMethod
                }
                this.idColumn = -1;
                this.hasCursor = false;
                adapter.notifyDataSetInvalidated();
            }
        }
    }

    final int getCount()
    {
        if (this.hasCursor && (this.cursor != null)) // $codepro.audit.disable conditionalStructureSpacing
        {
            return this.cursor.getCount();
        }
        else
        {
            return 0;
        }
    }

    /**
     * Returns this same cursor moved to position, or null. Callers must read columns at once,
     * because any later move changes the row.
     */
    final Cursor getCursorAt(int position) // $codepro.audit.disable numericCasting
    {
        if (this.hasCursor && (this.cursor != null)
                && this.cursor.moveToPosition(position)) // $codepro.audit.disable conditionalStructureSpacing
        {
            return this.cursor;
        }
        else
        {
            return null; // $codepro.audit.disable deadCode
        }
    }

    /**
     * 释放当前cursor
     */
    final void releaseCursor()
    {
        // Unregisters both observers before closing, then nulls the field so a second call does
        // nothing. hasCursor and idColumn are left unchanged.
        if (this.cursor != null) // $codepro.audit.disable conditionalStructureSpacing
        {
            this.cursor.unregisterContentObserver(this.contentObserver);
            this.cursor.unregisterDataSetObserver(this.dataSetObserver);
            this.cursor.close();
            this.cursor = null;
        }
    }
}
