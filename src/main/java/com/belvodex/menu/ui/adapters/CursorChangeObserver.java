/*
 * Requeries the holder's cursor on the adapter's handler whenever its content changes, then tells
 * the adapter's listener whether the refreshed cursor is empty. Nothing happens while the adapter
 * is disabled or the cursor is missing or closed.
 */
package com.belvodex.menu.ui.adapters;

import android.database.ContentObserver;

final class CursorChangeObserver extends ContentObserver {

    public CursorChangeObserver(CursorHolder holder) {
        super(holder.adapter.handler);
        owner = holder;
    }

    @Override
    public final boolean deliverSelfNotifications() {
        return true;
    }

    @Override
    public final void onChange(boolean selfChange) {
        if (owner.adapter.enabled && owner.cursor != null
                && !owner.cursor.isClosed()) {
            owner.hasCursor = owner.cursor.requery();
            if (owner.adapter.listener != null)
                owner.adapter.listener.onCacheRefresh(!owner.cursor
                        .moveToFirst());
        }
    }

    final CursorHolder owner;
}
