/*
 * Holds per-row tag state for a GroupedListAdapter: the owning adapter, the row position, a
 * selection flag and a class index, with -1 marking indices not yet set.
 */
package com.belvodex.menu.ui.adapters;

/****************************************************************************************
 * 列表项上通用的tag容器
 ******************************************************************************************/
final class ItemTag {
    final GroupedListAdapter<?, ?> adapter;
    public int position;
    public boolean selected;
    public int classIndex;

    ItemTag(GroupedListAdapter<?, ?> adapter) {
        this.adapter = adapter;
        position = -1;
        selected = false;
        classIndex = -1;
    }
}
