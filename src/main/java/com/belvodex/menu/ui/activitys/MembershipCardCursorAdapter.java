/*
 * Cursor adapter for the membership card list that finishes the list activity when its content
 * changes and the cursor then holds no cards.
 */
package com.belvodex.menu.ui.activitys;

import android.content.Context;
import android.database.Cursor;

import com.belvodex.menu.ui.adapters.MembershipCardListAdapter;

final class MembershipCardCursorAdapter extends MembershipCardListAdapter {
	final MembershipCardLoadTask parent;
	MembershipCardCursorAdapter(MembershipCardLoadTask parent,
			Context context, Cursor c) {
		super(context, c);
		this.parent = parent;
	}

	@Override
	protected void onContentChanged() {
		super.onContentChanged();
		// Checked after the superclass has handled the change, so removing the last card closes
		// the screen.
		if (getCursor().getCount() == 0) {
			parent.activity.finish();
		}
	}
}
