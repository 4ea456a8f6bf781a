/*
 * Holds the views and per-row state of one dish list row, so each view is looked up once per
 * inflated row. ChangeDishTask closes slidingLayout and clears animating after stopping the change
 * button's animation. It also attaches an animation callback to hiddenLayout when a change
 * succeeds.
 */
package com.belvodex.menu.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvodex.menu.ui.views.HiddenShowRelativeLayout;
import com.belvodex.menu.ui.views.SlidingItemDishLayout;

final class DishViewHolder {
    public int classifyPosition;
    /**
     * True while the change button animates; ChangeDishTask resets it to false when the change
     * request returns.
     */
    public boolean animating;
    public View rootView;
    public TextView nameText;
    public TextView priceText;
    public TextView countText;
    public TextView tipText;
    public ImageView thumbnail;
    public View swipeActionView;
    public View changeButton;
    public HiddenShowRelativeLayout hiddenLayout;
    public SlidingItemDishLayout slidingLayout;
    public View countLayout;
    public View contentView;
    public View statusView;
    public TextView errorText;
    public View dishIcon;
    public ImageView addIcon;
    public TextView priceTipText;
    public TextView restaurantText;
    public ImageView deleteIcon;
    public ImageView sideIcon;
    public View spaceView;
    public ImageView presentIcon;
    public int viewType = 0;
    public int position = 0;
}
