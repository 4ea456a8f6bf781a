/*
 * Edit-button handler set by DishKeyListener when Delete is pressed in a non-empty name field; a
 * click restores the begin-edit background and calls toggleEditMode.
 */
package com.belvodex.menu.ui.activitys;

import android.view.View;

import com.belvodex.menu.R;

final class ResumeEditClickListener implements View.OnClickListener {
    final DishKeyListener owner;

    ResumeEditClickListener(DishKeyListener dishKeyListener) {
        this.owner = dishKeyListener;
    }

    @Override
    public final void onClick(View view) {
        owner.activity.editButton.setBackgroundResource(R.drawable.edit_dish_beginedit);
        owner.activity.toggleEditMode();
    }
}
