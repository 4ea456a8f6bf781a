/*
 * Deferred task that expands or collapses one row's layout, depending on whether the adapter's
 * expanded position matches the row's position at the moment it runs.
 */
package com.belvodex.menu.ui.adapters;

import com.belvodex.menu.ui.views.listview.ExpandableLayout;

final class ExpandRunnable implements Runnable {
    final ExpandableItemAdapter adapter;
    final ExpandableLayout layout;
    final int position;

    ExpandRunnable(ExpandableItemAdapter adapter, ExpandableLayout layout, int position) {
        this.adapter = adapter;
        this.layout = layout;
        this.position = position;
    }

    @Override
    public final void run() {
        layout.setExpanded(adapter.expandedPosition == position);
    }
}
