/*
 * Scrolls the chooser's dish list so the stored position becomes the selected item.
 */
package com.belvodex.menu.ui.activitys;

final class ScrollToPositionRunnable implements Runnable {
    final DishChooserController owner;
    final int position;

    ScrollToPositionRunnable(DishChooserController chooser, int index) {
        owner = chooser;
        position = index;
    }

    public void run() {
        owner.dishList.setSelection(position);
    }
}
