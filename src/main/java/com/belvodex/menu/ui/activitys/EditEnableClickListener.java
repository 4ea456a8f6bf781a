/*
 * Edit-button handler installed by DishNameWatcher when a dish name is not empty. It restores the
 * begin-edit background and toggles edit mode.
 */
package com.belvodex.menu.ui.activitys;

import android.view.View;

import com.belvodex.menu.R;

final class EditEnableClickListener implements View.OnClickListener {
    final DishNameWatcher watcher;

    EditEnableClickListener(DishNameWatcher watcher) {
        this.watcher = watcher;
    }

    public final void onClick(View view) {
        this.watcher.activity.editButton.setBackgroundResource(R.drawable.edit_dish_beginedit);
        this.watcher.activity.toggleEditMode();
    }
}
