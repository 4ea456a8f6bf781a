/*
 * Runnable that sets the list's paging header back to the NORMAL state when run.
 */
package com.belvodex.menu.ui.views.listview;

final class HeaderResetTask implements Runnable {

    final PagingListView listView;

    HeaderResetTask(PagingListView listView) {
        this.listView = listView;
    }

    @Override
    public final void run() {
        listView.mHeaderView.setState(PagingState.NORMAL);
    }
}
