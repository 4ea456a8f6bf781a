/*
 * A RelativeLayout that builds its own GroupPinnedExpandableListView in code and exposes it to
 * subclasses and callers. The list fills the parent, uses a one-pixel divider and has a
 * transparent selector.
 */
package com.belvodex.menu.ui.views.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.belvodex.menu.R;

public class GroupListViewLayout extends RelativeLayout {

	protected GroupPinnedExpandableListView listView;

	public GroupListViewLayout(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		// Created in the constructor, so subclasses such as DishListViewLayout can use listView as
		// soon as super returns.
		listView = new GroupPinnedExpandableListView(context);
		listView.setFooterDividersEnabled(false);
		listView.setHeaderDividersEnabled(false);
		listView.setSelector(R.color.transparent);
		listView.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		listView.setDivider(getResources().getDrawable(
				R.color.divide_line_color));
		listView.setDividerHeight(1);
		// As a child of this RelativeLayout, the list lets setPinnedAdapter add its pinned header
		// container beside it.
		addView(listView);
	}

	public final GroupPinnedExpandableListView getListView() {
		return listView;
	}
}
