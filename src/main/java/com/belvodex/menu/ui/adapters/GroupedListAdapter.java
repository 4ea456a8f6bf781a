/*
 * Flattens a list of groups and a matching list of group titles into one list for a ListView, with
 * a null placeholder wherever a title row goes. setData and notifyDataSetChanged rebuild the flat
 * list. getItemViewType then decides, per position, whether the row is a title (type 0) or an item
 * (type 1), which group it belongs to and whether it ends that group, and caches that tag in
 * itemInfo. getView, getItem, getHeaderOffset and isGroupPinnable read these cached tags and
 * return defaults for positions not yet tagged.
 */
package com.belvodex.menu.ui.adapters;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import com.belvodex.menu.ui.views.listview.GroupPinnedAdapter;

public abstract class GroupedListAdapter<T, G> extends ExpandableItemAdapter<T>
        implements GroupPinnedAdapter {

    private List<G> groupTitles; // 组头 列表
    private List<List<T>> itemGroups; // 组内容 列表 每组也是个列表
    private List<T> items2 = new ArrayList<T>(); // 所有内容的引用，用于初始化ListView
    /**
     * Holds one ItemTag per flat position. getItemViewType fills it lazily and each rebuild clears
     * it.
     */
    private SparseArray itemInfo = new SparseArray();
    /**
     * NORMAL shows every title, NOT_FIRST_TITEL leaves out the first, and ONE_GROUP shows a single
     * group with no title.
     */
    private LayoutMode layoutMode = LayoutMode.NORMAL;
    private boolean firstTitleVisible = true; // 是否显示第一个header?
    /**
     * Raised by notifyDataSetChanged and reset by the next isGroupHeaderEnabled call.
     */
    private boolean dataChanged = false;

    public GroupedListAdapter(Context context) {
        super(context);
    }

    /**
     * 根据分组数据重新生成items2，并清空itemInfo
     */
    private void rebuildItems() {
        items2.clear();
        if (itemInfo.size() > 0) {
            itemInfo.remove(itemInfo.size() - 1);
        }
        itemInfo.clear();
        // If the groups or titles are null, or their sizes differ, the flat list stays empty,
        // except for a single non-null group with no titles.
        int groups = itemGroups != null ? itemGroups.size() : 0;
        if (itemGroups == null || groupTitles == null
                || groups != groupTitles.size()) { // 防止两个列表元素不等
            if ((itemGroups != null && itemGroups.size() == 1)
                    && (itemGroups.get(0) != null)
                    && (groupTitles == null || groupTitles.size() == 0)) {
                // 只有一组ITEM没有TITLE,不显示TITLE
                layoutMode = LayoutMode.ONE_GROUP;
                items2.addAll(itemGroups.get(0));
                return;
            } else {
                return;
            }
        }

        if (firstTitleVisible) {
            layoutMode = LayoutMode.NORMAL;
        } else {
            layoutMode = LayoutMode.NOT_FIRST_TITEL;
        }
        // Example with groups of sizes 2 and 3: NORMAL gives [null, a, b, null, c, d, e], and
        // NOT_FIRST_TITEL gives [a, b, null, c, d, e].
        for (int i = 0; i < groups; i++) {
            if (layoutMode != LayoutMode.NOT_FIRST_TITEL || i != 0) {
                // 不隐藏TITLE并且不是第一个TITLE时才显示当前TITLE
                items2.add(null); // 标题(header)占个位置
            }

            // A null group adds only its title placeholder.
            if (itemGroups.get(i) != null) {
                items2.addAll(itemGroups.get(i));
            }
        }
    }

    @Override
    public final int getHeaderOffset(int position) {
        // Returns the group index of a tagged position, or 0 when the position has not been tagged
        // yet.
        ItemTag tag = (ItemTag) itemInfo.get(position);
        return tag == null ? 0 : tag.position;
    }

    /**
     * 设置数据
     * 
     * @param itemGroups_ ：元素分组后的列表
     * @param groupTitles_ ：标题列表
     */
    public final void setData(List<List<T>> itemGroups_,
            List<G> groupTitles_, boolean first) {

        this.itemGroups = itemGroups_;
        this.groupTitles = groupTitles_;
        this.firstTitleVisible = first;
        rebuildItems();
        setItems(items2); // 初始化 父类的items
    }

    @Override
    public final boolean isGroupHeaderEnabled() {
        // Reports true once after each notifyDataSetChanged, then resets to false.
        boolean ret = dataChanged;
        dataChanged = false;
        return ret;
    }

    // 该位置是否为所在组的最后一项
    @Override
    public final boolean isGroupPinnable(int position) {

        ItemTag tmp = (ItemTag) itemInfo.get(position);

        // A position with no tag counts as not ending its group.
        return tmp == null ? false : tmp.selected;
    }

    @Override
    public int getCount() {
        return items2.size();
    }

    @Override
    public Object getItem(int position) {
        // A row tagged as a title returns its group title. Any other row returns the flat entry,
        // or null past the end.
        return ((ItemTag) (itemInfo.get(position)) != null && ((ItemTag) (itemInfo.get(position))).classIndex == 0) ? groupTitles.get(getHeaderOffset(position))
                : (position > items2.size() - 1 ? null : items2.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        ItemTag tag = ((ItemTag) itemInfo.get(position));
        // A cached tag is reused, except at a position equal to getCount, which is recomputed on
        // each call.
        if (tag != null && position != getCount()) {
            return tag.classIndex;
        } else {
            tag = new ItemTag(this);
        }// itemInfo中未保存该位置的标签或position等于getCount()时，创建一个对应的标签并进行分类

        int currentOffset = 0;
        int groupSize = itemGroups.size();
        // NORMAL walk with sizes 2 and 3: the offsets reach 3, then 7. Position 3 lands in group
        // 1, and since 3 equals 7-3-1 it is a title. Position 6 equals 7-1, so it is an item
        // marked last in its group.
        if (this.layoutMode == LayoutMode.NORMAL) {
            for (int i = 0; i < groupSize; i++) {
                List<T> group = itemGroups.get(i) != null ? itemGroups.get(i) : new ArrayList<T>();
                currentOffset += (group.size() + 1);
                if (currentOffset > position) {
                    tag.position = i;
                    if (position == currentOffset - 1) {
                        tag.selected = true;
                    }
                    if (position == (currentOffset - group.size() - 1)) {
                        // 进行TAG划分
                        tag.classIndex = 0;
                        break;
                    } else {
                        tag.classIndex = 1;
                        break;
                    }
                }
            }
        } else if (this.layoutMode == LayoutMode.ONE_GROUP) {
            // Every row of the single untitled group is an item in group 0, and none is marked
            // last.
            tag.classIndex = 1;
            tag.position = 0;
            tag.selected = false;
        } else if (this.layoutMode == LayoutMode.NOT_FIRST_TITEL) {
            // The first group has no title row, so its offset grows by its size alone. Later
            // groups add one for their title, as in NORMAL.
            for (int i = 0; i < groupSize; i++) {
                if (i == 0) {
                    List<T> group = itemGroups.get(i) != null ? itemGroups.get(i) : new ArrayList<T>();
                    currentOffset += (group.size());
                    if (currentOffset > position) {
                        tag.position = i;
                        if (position == (currentOffset - 1)) {
                            tag.selected = true;
                        }
                        tag.classIndex = 1;
                        break;
                    }
                } else {
                    List<T> group = itemGroups.get(i) != null ? itemGroups.get(i) : new ArrayList<T>();
                    currentOffset += (group.size() + 1);
                    if (currentOffset > position) {
                        tag.position = i;
                        if (position == currentOffset - 1) {
                            tag.selected = true;
                        }
                        if (position == (currentOffset - group.size() - 1)) {
                            // 进行TAG划分
                            tag.classIndex = 0;
                            break;
                        } else {
                            tag.classIndex = 1;
                            break;
                        }
                    }

                }

            }
        }

        // A position beyond every group matches nothing and is cached with the values the ItemTag
        // constructor gives.
        itemInfo.put(position, tag); // 添加 ITEM标签到 itemInfo中

        return tag.classIndex;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 0) {
            // Title rows are drawn by getGroupView with their group index. Item rows go to the
            // superclass.
            return getGroupView(getHeaderOffset(position), convertView, parent);
        } else {
            return super.getView(position, convertView, parent);
        }
    }

    @Override
    public int getViewTypeCount() {
        // The two view types are the classIndex values 0 and 1 produced by getItemViewType.
        return 2;
    }

    /**
     * 重新生成数据并通知UI刷新
     */
    @Override
    public void notifyDataSetChanged() {
        // Rebuilding before the superclass notifies lets the ListView read the new count.
        // dataChanged is then reported once through isGroupHeaderEnabled.
        rebuildItems();
        dataChanged = true;
        super.notifyDataSetChanged();
    }

}
