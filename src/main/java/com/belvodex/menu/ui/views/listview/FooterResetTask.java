/*
 * Runnable that puts the list's paging footer back into the NORMAL state. showFooterError posts it
 * so the ERROR state clears after a delay.
 */
package com.belvodex.menu.ui.views.listview;

final class FooterResetTask implements Runnable {

    final PagingListView listView;

    FooterResetTask(PagingListView listView) {
        this.listView = listView;
    }

    @Override
    public final void run() {
        listView.mFooterView.setState(PagingState.NORMAL);
    }
}
