/*
 * A search box that offers dish-name suggestions for one fixed city and category. It asks the
 * order service for each keyword it is given. History, a header view and the selection, delete and
 * pre-search hooks are all switched off or left empty. Only the hint text and the suggestion query
 * do real work.
 */
package com.belvodex.menu.business.menulist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.belvodex.menu.R;
import com.belvodex.menu.beans.DishSuggestionResultBean;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.ui.views.BaseSearchView;
import com.belvodex.menu.ui.views.SearchListener;
import com.dortefen.android.lib.util.commons.ServiceException;
import com.dortefen.appcommons.exception.ResponseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class DishSearchSuggestion extends BaseSearchView {
	/**
	 * Set once in the constructor and sent with every keyword query, together with categoryId.
	 */
	String cityId;
	String categoryId;

	public DishSearchSuggestion(Context context, ViewGroup root,
			SearchListener listener, String cityId, String categoryId) {
		super(context, root, listener);
		this.cityId = cityId;
		this.categoryId = categoryId;

	}

	@Override
	protected final void onHistoryLoaded(List<String> histories) {

	}

	@Override
	protected final List<String> querySuggestions(String keyword) {
		try {
			// The service call runs synchronously in this method. Response, service and I/O
			// failures are only printed to the stack trace.
			DishSuggestionResultBean result = ServiceLocator.getOrderService()
					.getDishSuggestions(cityId, categoryId, keyword);
			// A null result and a null name list are treated the same way, as no suggestions.
			if (result != null && result.getDishesnamelist() != null) {
				return result.getDishesnamelist();
			}
		} catch (ResponseException e) {
			e.printStackTrace();
		} catch (ServiceException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached on any failure or empty response, so the method never returns null. For example,
		// an IOException produces an empty list.
		return new ArrayList<String>();
	}

	@Override
	protected final boolean isHideAllowed() {
		return true;
	}

	@Override
	protected final boolean shouldShowHistory() {
		return false;
	}

	@Override
	protected final View createHeaderView() {
		// Returning null means no header is placed above the suggestion list.
		return null;
	}

	@Override
	protected final void onSuggestionSelected() {
	}

	@Override
	protected final void onDeleteItemClick() {
	}

	@Override
	protected final void beforeSearch() {
	}

	@Override
	protected final String getHint() {
		return context.getString(R.string.search_dish_edittext_hint);
	}

}
