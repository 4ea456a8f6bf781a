/*
 * Caches the widgets of a dish row's expanded part; createHiddenView empties and refills the unit
 * and method button containers on every bind.
 */
package com.belvodex.menu.ui.adapters;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 菜品项展开后，下面出现的布局view
 */
public final class ExpandViewHolder {
    public LinearLayout unitsLayout;
    public LinearLayout methodsLayout;
    public LinearLayout methodLayout;
    public LinearLayout unitLayout;
    public TextView unitsText;
    public TextView methodsText;
    public int position;

    public ExpandViewHolder() {
    }
}
