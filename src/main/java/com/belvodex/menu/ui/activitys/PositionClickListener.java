/*
 * Click handler bound to one sift position. It reports the filter before applying it.
 */
package com.belvodex.menu.ui.activitys;

import android.view.View;

final class PositionClickListener implements View.OnClickListener {
    final DishChooserController owner;
    final int position;

    PositionClickListener(DishChooserController chooser, int index) {
        this.owner = chooser;
        this.position = index;
    }

    public final void onClick(View view) {
        // Reporting runs before selectSift, with the position fixed when the listener was created.
        this.owner.reportSiftFilter(this.position);
        this.owner.selectSift(this.position);
    }
}
