/*
 * Loads saved keywords from the shop service in the background. On completion it refills the
 * owner's history list, lets the subclass react, attaches the clear footer when there is history
 * and refreshes the adapter.
 */
package com.belvodex.menu.ui.views;

import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.common.task.BaseAsyncTask;

final class HistoryLoadTask extends BaseAsyncTask {
    final BaseSearchView owner;

    HistoryLoadTask(BaseSearchView owner) {
        this.owner = owner;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
    	return ServiceLocator.getShopService(this.owner.context).loadStrings();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // A null result counts as no history and leaves the list empty.
        String[] history = (String[])result;
        this.owner.historyList.clear();
        if(history != null) {
            for(int index = 0; index < history.length; ++index) {
                String keyword = history[index];
                this.owner.historyList.add(keyword);
            }
        }

        this.owner.onHistoryLoaded(this.owner.historyList);
        // The footer-count check stops the footer being added twice. The adapter is set again
        // afterwards so the list picks up the footer.
        if(!this.owner.historyList.isEmpty() && this.owner.suggestionListView.getFooterViewsCount() == 0) {
            this.owner.suggestionListView.addFooterView(this.owner.footerView);
            this.owner.suggestionListView.setAdapter(this.owner.historyAdapter);
        }

        this.owner.historyAdapter.notifyDataSetChanged();
        // Header visibility is decided in a post, after the list has handled the change.
        this.owner.suggestionListView.post(new FooterHintRunnable(this));
    }
}
