/*
 * Keeps a title row's text view and add button, stored in the row's tag so getView can rebind
 * recycled rows.
 */
package com.belvodex.menu.ui.adapters;

import android.widget.ImageButton;
import android.widget.TextView;

 final class TitleViewHolder
{

    ImageButton addButton;
    final PreOrderDishAdapter adapter;
    TextView titleView;

    TitleViewHolder(PreOrderDishAdapter preorderdishadapter)
    {
        adapter = preorderdishadapter;
    }
}
