/*
 * Relays category selection changes to DishChooserController.
 */
package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.ui.views.CategorySelectionListener;

final class ItemSelectListener implements CategorySelectionListener {
    final DishChooserController owner;

    ItemSelectListener(DishChooserController chooser) {
        owner = chooser;
    }

    public final void onSelectionChanged(int index, boolean focused) {
        // The position is always stored. selectCategory runs only when the change arrives with
        // focus.
        owner.setCategoryPosition(index);
        if (focused) {
            owner.selectCategory(index);
        }
    }
}
