/*
 * Binds rows of a membership card cursor into list items. newView inflates the row layout and
 * keeps its four text views in a MembershipCardHolder tag. bindView reads the name, average, area,
 * category and discount columns by name from the current row and fills that holder.
 */
package com.belvodex.menu.ui.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvodex.menu.R;

public class MembershipCardListAdapter extends CursorAdapter {

	private LayoutInflater inflater = null;

	public MembershipCardListAdapter(Context context, Cursor c) {
		// The third argument true turns on CursorAdapter's auto-requery when the cursor's content
		// changes.
		super(context, c, true);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public Object getItem(int position) {
		return super.getItem(position);
	}

	@Override
	public void bindView(View view, Context context, Cursor c) {

		MembershipCardHolder holder = (MembershipCardHolder) view.getTag();

		holder.titleView.setText(c.getString(c
				.getColumnIndex("restaurant_name")));

		String average = c
				.getString(c
						.getColumnIndex("restaurant_average"));

		// An empty or "0" average hides the line but keeps its space, because it uses INVISIBLE
		// rather than GONE.
		if (TextUtils.isEmpty(average) || "0".equals(average)) {
			holder.subtitleView.setVisibility(View.INVISIBLE);
		} else {
			holder.subtitleView.setVisibility(View.VISIBLE);
			holder.subtitleView.setText(context.getString(
					R.string.card_list_item_average, average));
		}

		String area = c.getString(c
				.getColumnIndex("city_area"));
		String cate = c
				.getString(c
						.getColumnIndex("restaurant_cate"));

		// Area and category are joined with a space when both are present. With only one present,
		// that one is shown alone; with neither, the category value is set.
		if (TextUtils.isEmpty(area)) {
			holder.valueView.setText(cate);
		} else if (TextUtils.isEmpty(cate)) {
			holder.valueView.setText(area);
		} else {
			holder.valueView.setText(area + " " + cate);
		}

		holder.footerView
				.setText(c
						.getString(c
								.getColumnIndex("discount_info")));
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = inflater.inflate(R.layout.membership_card_list_itemview,
				parent, false);

		MembershipCardHolder holder = new MembershipCardHolder();
		holder.titleView = (TextView) view
				.findViewById(R.id.membership_card_list_name);
		holder.subtitleView = (TextView) view
				.findViewById(R.id.membership_card_list_average);
		holder.valueView = (TextView) view
				.findViewById(R.id.membership_card_list_area_and_cate);
		holder.footerView = (TextView) view
				.findViewById(R.id.membership_card_list_discount);
		view.setTag(holder);

		return view;
	}

}
