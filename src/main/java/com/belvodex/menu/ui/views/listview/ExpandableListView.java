/*
 * Paging list whose rows may be ExpandableLayout views. expandGroup toggles the row with the given
 * group position, collapses any other expanded row among the attached children, and then records
 * the position in the ExpandableItemAdapter.
 */
package com.belvodex.menu.ui.views.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

import com.belvodex.menu.ui.adapters.ExpandableItemAdapter;
import com.belvodex.menu.ui.adapters.ExpandableItemHolder;

public class ExpandableListView extends PagingListView {

	private ExpandableItemAdapter expandableAdapter;

	public ExpandableListView(final Context context) {
		super(context);

	}

	public ExpandableListView(final Context context, final AttributeSet attrs) {
		super(context, attrs);

	}

	public ExpandableListView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);

	}

	public final void expandGroup(int groupPosition) {
		// Only children currently attached to the list are visited.
		for (int i = 0; i < getChildCount(); i++) {
			View child = (View) getChildAt(i);

			if (child instanceof ExpandableLayout && child.getTag() != null
					&& child.getTag() instanceof ExpandableItemHolder) {

				ExpandableItemHolder mv = (ExpandableItemHolder) child.getTag();

				ExpandableLayout parent = (ExpandableLayout) child;
				// The matching row is toggled, not forced open, so passing an expanded row's
				// position collapses it. A position no row has collapses every expanded row.
				if (mv.position == groupPosition) {
					parent.toggle();
				} else {
					if (parent.isExpanded()) { // should be collapse

						parent.toggle();
					}
				}
			}
		}

		// expandableAdapter stays null unless setAdapter received an ExpandableItemAdapter.
		expandableAdapter.setExpandedPosition(groupPosition);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The unwrapped adapter is kept here, since ListView may wrap it for header and footer
		// views.
		if (adapter instanceof ExpandableItemAdapter) {
			expandableAdapter = (ExpandableItemAdapter) adapter;
		}
		super.setAdapter(adapter);
	}
}
