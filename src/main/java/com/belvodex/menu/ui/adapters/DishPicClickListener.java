/*
 * Logs an analytics event with the dish id and forwards a tap on a dish picture to the adapter's
 * DishPicListener. setPicClickListener must have supplied that listener beforehand, because it is
 * called unchecked.
 */
package com.belvodex.menu.ui.adapters;

import android.view.View;

import com.belvodex.menu.beans.DishBean;
import com.belvodex.menu.common.EventTracker;

final class DishPicClickListener implements View.OnClickListener {
    final DishChooserAdapter adapter;
    final DishBean dish;
    DishPicClickListener(DishChooserAdapter adapter, DishBean dish) {
        this.adapter = adapter;
        this.dish = dish;
    }

    public final void onClick(View view) {
        EventTracker.trackEvent(adapter.context2, "disheslist_pic_click", dish.getId() + "");
        adapter.picClickListener.onPicClick(dish);
    }
}
