/*
 * Click handler for a row's delete button: it records an order_delete event, clears the adapter's
 * selection, deletes the order through the menu service, then refreshes the list so no delete
 * button stays shown.
 */
package com.belvodex.menu.ui.adapters;

import android.view.View;

import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.common.ServiceLocator;

final class OrderDeleteListener implements View.OnClickListener {
    final OrderHistoryAdapter adapter;
    final long orderId;

    OrderDeleteListener(OrderHistoryAdapter adapter, long orderId) {
        this.adapter = adapter;
        this.orderId = orderId;
    }

    @Override
    public final void onClick(View v) {
        EventTracker.trackEvent(adapter.context, "order_delete");
        adapter.selectedId = 0;
        ServiceLocator.getMenuService(adapter.context).deleteOrder(orderId);
        adapter.notifyDataSetChanged();
    }
}
