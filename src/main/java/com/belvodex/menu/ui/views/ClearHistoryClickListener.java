/*
 * Clears saved search history through the shop service, detaches the clear footer, empties the
 * in-memory history and refreshes the history adapter.
 */
package com.belvodex.menu.ui.views;

import android.view.View;

import com.belvodex.menu.common.ServiceLocator;

final class ClearHistoryClickListener implements View.OnClickListener {
    final BaseSearchView owner;

    ClearHistoryClickListener(BaseSearchView owner) {
        this.owner = owner;
    }
    
	public final void onClick(View view) {
		ServiceLocator.getShopService(this.owner.context).clearStrings();
		this.owner.suggestionListView.removeFooterView(this.owner.footerView);
		this.owner.historyList.clear();
		this.owner.historyAdapter.notifyDataSetChanged();
	}
}
