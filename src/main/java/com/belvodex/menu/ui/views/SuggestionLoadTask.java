/*
 * Runs the owner's querySuggestions in the background for the keyword passed to execute. It then
 * replaces the owner's suggestion list with the result, refreshes the adapter and posts hiding of
 * the header.
 */
package com.belvodex.menu.ui.views;

import java.util.Iterator;
import java.util.List;

import com.belvodex.menu.R;
import com.belvodex.menu.common.task.BaseAsyncTask;

final class SuggestionLoadTask extends BaseAsyncTask {
    final BaseSearchView owner;

    SuggestionLoadTask(BaseSearchView owner) {
        this.owner = owner;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // Expects one String; afterTextChanged passes a one-element array.
        String[] keyword = (String[])params;
        return this.owner.querySuggestions(keyword[0]);
    }

    @Override
    protected final void onPostExecute(Object result) {
        List suggestions = (List)result;
        super.onPostExecute(suggestions);
        this.owner.suggestionList.clear();
        // A null or empty result leaves the list cleared; only a non-empty one turns the overlay
        // background white.
        if(suggestions != null && suggestions.size() > 0) {
            Iterator iterator = suggestions.iterator();

            while(iterator.hasNext()) {
                String suggestion = (String)iterator.next();
                this.owner.suggestionList.add(suggestion);
            }

            this.owner.rootLayout.setBackgroundColor(this.owner.resolveColor(R.color.backgroud_white));
            this.owner.rootLayout.invalidate();
        }

        this.owner.suggestionAdapter.notifyDataSetChanged();
        // The header is hidden even when no suggestions came back.
        this.owner.suggestionListView.post(new HideHintRunnable(this));
    }
}
