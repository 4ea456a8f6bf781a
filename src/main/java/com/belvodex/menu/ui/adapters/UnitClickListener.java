/*
 * Handles a tap on a unit button in an expanded dish row. It logs an event and lets the adapter
 * apply the unit, which can also switch the cooking method and price. When both the cart button
 * and the restaurant exist, it refreshes the button's people count, summary and total from the
 * global cart. It then redraws the list.
 */
package com.belvodex.menu.ui.adapters;

import android.view.View;
import android.widget.Button;

import com.belvodex.menu.Application;
import com.belvodex.menu.business.OrderDataHelper;
import com.belvodex.menu.beans.DishBean;
import com.belvodex.menu.common.EventTracker;

import java.util.ArrayList;

final class UnitClickListener implements View.OnClickListener {
    final DishChooserAdapter adapter;
    final int position;
    UnitClickListener(DishChooserAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public final void onClick(View view) {
        EventTracker.trackEvent(adapter.getContext(), "allmenu_unit_selected");
        adapter.applyUnit((Button)view, position);
        // 刷新购物车按钮上的金额与摘要
        if (adapter.cartButton != null && adapter.restaurant != null) {
            ArrayList<DishBean> cart = Application.getCart();
            double totalPrice = OrderDataHelper.totalPrice(cart);
            String summary = OrderDataHelper.buildClassificationSummary(cart, true);
            adapter.cartButton.setSummary(adapter.restaurant.getPeoplenum(), summary, totalPrice);
        }
        // Redraws so the row shows the new unit, the possibly changed method and the new price.
        adapter.notifyDataSetChanged();
    }
}
