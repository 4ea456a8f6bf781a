/*
 * Forwards index changes from the category view to the chooser and stores the new index as
 * tabIndex before updateTab runs.
 */
package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.ui.views.IndexListener;

final class CategorySelectListener implements IndexListener {
    final DishChooserController owner;

    CategorySelectListener(DishChooserController chooser) {
        owner = chooser;
    }

    public final void onIndexChanged(int index) {
        owner.tabIndex = index;
        owner.updateTab(index);
    }
}
