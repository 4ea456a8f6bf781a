/*
 * Scrolls the controller's category scroll to the child view that was fixed when this Runnable was
 * built.
 */
package com.belvodex.menu.ui.activitys;

import android.view.View;

final class ShowViewRunnable implements Runnable {
    final DishChooserController host;
    final View view;

    ShowViewRunnable(DishChooserController host, View view) {
        this.host = host;
        this.view = view;
    }

    @Override
    public void run() {
        host.categoryScroll.scrollToChild(view);
    }
}
