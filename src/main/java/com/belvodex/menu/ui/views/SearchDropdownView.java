/*
 * Restaurant search dropdown built on BaseSearchView's hooks. It supplies the hint, a header view
 * and suggestions from cached restaurant tags, always shows history, disallows hiding, and logs
 * tracking events for selection, deletion, suggestions and cancel. A showSearch call arms
 * searchPending, so the next history load logs one search click, tagged by whether the history is
 * empty.
 */
package com.belvodex.menu.ui.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvodex.menu.R;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.common.ServiceLocator;

import java.util.List;

/**
 * 搜索下拉列表
 */
public final class SearchDropdownView extends BaseSearchView {
    /**
     * Set by showSearch and cleared by the first onHistoryLoaded after it, so each showSearch logs
     * at most one click event.
     */
    private boolean searchPending;

    public SearchDropdownView(Context context, ViewGroup view, SearchListener searchListener) {
        super(context, view, searchListener);
    }

    @Override
    protected String getHint() {
        return context.getString(R.string.search_edittext_hint);
    }

    @Override
    protected List<String> querySuggestions(String history) {
        return ServiceLocator.getCacheService().getRestaurantTags(history);
    }

    @Override
    protected void onHistoryLoaded(List<String> cacheList) {
        if (searchPending) {
            searchPending = false;
            // Empty history logs "2"; any cached entry logs "1".
            if (cacheList.isEmpty()) {
                EventTracker.trackEvent(context, "restaurant_search_click", "2");
            } else {
                EventTracker.trackEvent(context, "restaurant_search_click", "1");
            }
        }
    }

    @Override
    protected boolean shouldShowHistory() {
        return true;
    }

    @Override
    protected void beforeSearch() {
        EventTracker.trackEvent(context, "restaurant_search_selected");
    }

    @Override
    public void showSearch(String text) {
        // The flag is set before super.showSearch, so a history load started inside it already
        // sees the flag.
        this.searchPending = true;
        super.showSearch(text);
    }

    @Override
    protected boolean isHideAllowed() {
        return false;
    }

    @Override
    protected View createHeaderView() {
        return LayoutInflater.from(context).inflate(R.layout.restaurant_search_dropdown_bg, null);
    }

    @Override
    protected void onDeleteItemClick() {
        EventTracker.trackEvent(context, "restaurant_search_record_click");
    }

    @Override
    protected void onSuggestionSelected() {
        EventTracker.trackEvent(context, "restaurant_search_suggestion");
    }

    @Override
    public void hide() {
        // The cancel event is logged after the base hide runs.
        super.hide();
        EventTracker.trackEvent(context, "restaurant_search_cancel");
    }

}
