/*
 * Holds the six widgets of a dish row; getView fills it once per inflated view and keeps it in the
 * view's tag for reuse.
 */
package com.belvodex.menu.ui.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import com.belvodex.menu.ui.views.NumberPicker;

public final class PreOrderDishViewHolder
{

    public NumberPicker countPicker;
    public TextView emptyView;
    public ImageView flagView;
    public TextView methodView;
    public TextView nameView;
    public TextView priceView;

    public PreOrderDishViewHolder()
    {
    }
}
