/*
 * Lists dish categories by name and highlights the row at selectedPosition. That field starts at
 * 0, so the first row is highlighted until setSelectedPosition is called. Changing the selection
 * redraws the list through notifyDataSetChanged.
 */
package com.belvodex.menu.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvodex.menu.R;
import com.belvodex.menu.beans.AllDishClassBean;

import java.util.List;

public final class DishCategoryAdapter extends BaseAdapter {
	private Context context;

	private List<AllDishClassBean> categories;
	/**
	 * Row index drawn with the selected colors; compared against each row's position in getView.
	 */
	private int selectedPosition;
	private LayoutInflater inflater;

	public DishCategoryAdapter(Context context,
			List<AllDishClassBean> categories) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.categories = categories;
	}

	public final void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return categories == null ? 0 : categories.size();
	}

	@Override
	public final Object getItem(int position) {
		return categories == null ? null : categories.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Yields the category's own id, or 0 when the list is null, the position is past its end,
		// or the entry is null.
		long result = 0;
		if (categories != null && categories.size() > position) {
			AllDishClassBean ids = (AllDishClassBean) categories.get(position);
			result = ids == null ? 0 : ids.getId();
		}

		return result;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		CategoryViewHolder categoryHolder;
		if (convertView == null) {
			categoryHolder = new CategoryViewHolder((byte) 0);
			convertView = inflater.inflate(
					R.layout.dishes_chooser_categorylist_itemview, parent,
					false);
			categoryHolder.nameView = (TextView) convertView
					.findViewById(R.id.dishes_chooser_categorylist_itemname);
			convertView.setTag(categoryHolder);
		} else {
			categoryHolder = (CategoryViewHolder) convertView.getTag();
		}

		categoryHolder.nameView.setText(categories.get(position).getName());

		// Both branches set text color and background, so a recycled row that was highlighted is
		// reset when it shows an unselected category.
		categoryHolder.position = position;
		if (categoryHolder.position == selectedPosition) {
			((RelativeLayout) categoryHolder.nameView.getParent())
					.setBackgroundColor(context.getResources().getColor(
							R.color.dishes_chooser_tab_bg_selected));
			categoryHolder.nameView.setTextColor(context.getResources()
					.getColor(R.color.backgroud_white));
		} else {
			// Unselected rows use a color state list and a selector drawable, so their look
			// follows the row's pressed or selected state.
			categoryHolder.nameView.setTextColor(context.getResources()
					.getColorStateList(R.color.fq_dishes_chooser_cate_text));
			((RelativeLayout) categoryHolder.nameView.getParent())
					.setBackgroundResource(R.drawable.fq_dishes_chooser_cate_selecter);
		}

		return convertView;
	}
}
