/*
 * Click handler for a row's delete icon; in edit mode it selects that order so the row shows its
 * delete button, otherwise clicks do nothing.
 */
package com.belvodex.menu.ui.adapters;

import android.view.View;

final class OrderSelectListener implements View.OnClickListener {
    final OrderHistoryAdapter adapter;
    final long orderId;

    OrderSelectListener(OrderHistoryAdapter adapter, long orderId) {
        this.adapter = adapter;
        this.orderId = orderId;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.editMode) {
            adapter.selectedId = orderId;
            adapter.notifyDataSetChanged();
        }
    }
}
