/*
 * Handles a click on this listener's tab index. A different tab reports the click, switches over
 * from the last selected tab and selects the tab in the scroll; clicking the current tab again
 * expands the sifts instead.
 */
package com.belvodex.menu.ui.activitys;

import android.view.View;

final class TabClickListener implements View.OnClickListener {
    final DishChooserController host;
    final int index;

    TabClickListener(DishChooserController host, int index) {
        this.host = host;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        if (host.tabIndex != index) {
            host.reportTabClick(index);
            DishChooserController.changeTab(host, host.lastSelectedTab, index);

            host.categoryScroll.selectChild(view, index);
        } else {
            host.expandSifts();
        }
    }
}
