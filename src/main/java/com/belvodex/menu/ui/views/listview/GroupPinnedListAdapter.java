package com.belvodex.menu.ui.views.listview;

/**
 * Adapter side of the pinned header in GroupPinnedExpandableListView_bak.
 */
public interface GroupPinnedListAdapter {
	/**
	 * True while the next group's row is pushing the pinned header up.
	 */
	boolean isPushedUp();

	/**
	 * The group whose header is pinned.
	 */
	int getGroupPosition();

	/**
	 * True when the pinned header's content changed though its group did not.
	 */
	boolean isHeaderChanged();
}
