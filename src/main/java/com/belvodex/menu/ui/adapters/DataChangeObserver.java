package com.belvodex.menu.ui.adapters;

import android.database.DataSetObserver;

final class DataChangeObserver extends DataSetObserver {
    
	final CursorHolder owner;
	
    DataChangeObserver(CursorHolder cursorHolder) {
        owner = cursorHolder;
    }

    /**
     * The marker byte is ignored. It only tells this constructor apart from the other one.
     */
    DataChangeObserver(CursorHolder cursorHolder, byte marker) {
        this(cursorHolder);
    }

    /**
     * hasCursor tracks the last callback before the adapter is notified.
     */
    @Override
    public final void onChanged() {
        owner.hasCursor = true;
        owner.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onInvalidated() {
        owner.hasCursor = false;
        owner.adapter.notifyDataSetInvalidated();
    }
}
