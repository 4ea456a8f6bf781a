/*
 * Backs an Android list adapter with a list of items that can be replaced. Count, emptiness and
 * item lookup all read that list, and a null list counts as empty.
 */
package com.dortefen.appcommons.imagecache;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
	Context context;
	
	
	List<T> items = null;
	List<List<T>> groupedItems = null;

	public BaseListAdapter(Context context) {
		this.context = context;
	}

	public final void setItems(List<T> items) {
		this.items = items;
		notifyDataSetChanged();
	}
	
	
	public final Context getContext() {
		return context;
	}
	
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, which is why hasStableIds reports false; getItem expects a
		// position below getCount().
		return position;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isEmpty() {
		return items == null ? true : items.isEmpty();
	}

}
