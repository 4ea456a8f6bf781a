/*
 * Flattens groups and their titles into one list where a null placeholder stands for each title
 * row. setData and notifyDataSetChanged rebuild that list and choose a LayoutMode from the group
 * and title counts. getItemViewType works out each position's row type (0 header, 1 item), its
 * group index and whether it ends its group, and caches these in itemInfos. getItem,
 * isGroupHeader, getHeaderOffset and isGroupPinnable read that cache and fall back to defaults for
 * positions not yet visited; getView calls getItemViewType first, so a drawn row is cached before
 * its header lookup.
 */
package com.belvodex.menu.ui.adapters;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belvodex.menu.ui.views.listview.GroupPinnedAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class GroupedAdapter<T, G> extends BaseAdapter implements GroupPinnedAdapter {
   private List<T> items;
   private SparseArray<ItemInfo> itemInfos;
   private List<List<T>> groups;
   private List<G> groupTitles;
   private LayoutMode layoutMode;
   /**
    * One-shot flag set by notifyDataSetChanged and cleared when isGroupHeaderEnabled reads it.
    */
   private boolean dataChanged;

   public GroupedAdapter() {

      this.items = new ArrayList();
      this.itemInfos = new SparseArray();
      this.layoutMode = LayoutMode.NORMAL;
      this.dataChanged = false;
   }

   private void buildItems() {
      this.items.clear();
      if (this.itemInfos.size() > 0) {
         this.itemInfos.remove(this.itemInfos.size() - 1);
      }

      this.itemInfos.clear();
      int groupCount = this.groups == null ? 0 : this.groups.size();
      // Equal group and title counts give every group a header: groups of sizes 2 and 3 flatten to
      // [null, a, b, null, c, d, e].
      if (this.groups != null && this.groupTitles != null && groupCount == this.groupTitles.size()) {
         this.layoutMode = LayoutMode.NORMAL;

         int pos;
         for (pos = 0; pos < groupCount; ++pos) {
            this.items.add(null);
            this.items.addAll(this.groups.get(pos));
         }
      } else if (this.groups != null && this.groupTitles != null && groupCount == this.groupTitles.size() + 1) {
         this.layoutMode = LayoutMode.NOT_FIRST_TITEL;

         for (int pos = 0; pos < groupCount; ++pos) {
            if (pos != 0) {
               this.items.add(null);
            }

            this.items.addAll(this.groups.get(pos));
         }

      } else if (this.groups != null && this.groups.size() == 1 && this.groups.get(0) != null && (this.groupTitles == null || this.groupTitles.size() == 0)) {
         this.layoutMode = LayoutMode.ONE_GROUP;
         this.items.addAll(this.groups.get(0));

      }
   }

   @Override
   public final int getHeaderOffset(int position) {
      ItemInfo itemInfo = (ItemInfo)this.itemInfos.get(position);
      return itemInfo == null ? 0 : itemInfo.groupIndex;
   }

   public abstract View getItemView(int position, View convertView);

   public final void setData(List<List<T>> groups, List<G> groupTitles) {
      this.groups = groups;
      this.groupTitles = groupTitles;
      this.buildItems();
   }

   @Override
   public final boolean isGroupHeaderEnabled() {
      // Returns true once after each notifyDataSetChanged and false on later calls until the next
      // change.
      boolean lastStatus = this.dataChanged;
      this.dataChanged = false;
      return lastStatus;
   }

   @Override
   public final boolean isGroupPinnable(int position) {
      // True only for a group's last row, and only once getItemViewType has cached that position.
      ItemInfo itemInfo = (ItemInfo)this.itemInfos.get(position);
      return itemInfo == null ? false : itemInfo.lastItem;
   }

   public final G getGroupTitle(int position) {
      return this.groupTitles != null && this.groupTitles.size() > position ? this.groupTitles.get(position) : null;
   }

   public final boolean isGroupHeader(int position) {
      return this.itemInfos.get(position) != null && ((ItemInfo)this.itemInfos.get(position)).itemType == 0;
   }

   @Override
   public int getCount() {
      return this.items.size();
   }

   @Override
   public Object getItem(int position) {
      // Header rows map to a title by group index, shifted down by one in NOT_FIRST_TITEL mode
      // because group 0 has no title; item rows return the flat list entry, or null past the end.
      return this.isGroupHeader(position) ? this.groupTitles.get(this.getHeaderOffset(position) - (this.layoutMode == LayoutMode.NOT_FIRST_TITEL ? 1 : 0)) : (position > this.items.size() - 1 ? null : this.items.get(position));
   }

   @Override
   public long getItemId(int position) {
      return (long)position;
   }

   @Override
   public int getItemViewType(int position) {
      ItemInfo iteminfo = (ItemInfo)this.itemInfos.get(position);
      // Positions one past the end are recomputed on every call instead of reusing a cached entry.
      if (iteminfo == null || position == this.getCount()) {
         iteminfo = new ItemInfo(this);
         int groupCount = this.groups.size();
         int sectionStart;
         int sectionEnd;
         int pos;
         if (this.layoutMode == LayoutMode.NORMAL) {
            sectionStart = 0;

            for (pos = 0; pos < groupCount; ++pos) {
               List<T> strings = this.groups.get(pos);
               // Each section spans a header plus the group's items. With sizes 2 and 3, position
               // 3 misses the first section (end 3) and lands in the second (end 7) at its start
               // 7-3-1=3, so it is group 1's header; position 6 is that group's last item.
               sectionEnd = sectionStart + strings.size() + 1;
               if (position < sectionEnd) {
                  iteminfo.groupIndex = pos;
                  if (position == sectionEnd - 1) {
                     iteminfo.lastItem = true;
                  }

                  if (position == sectionEnd - strings.size() - 1) {
                     iteminfo.itemType = 0;
                  } else {
                     iteminfo.itemType = 1;
                  }
                  break;
               }

               sectionStart = sectionEnd;
            }
         } else if (this.layoutMode == LayoutMode.ONE_GROUP) {
            iteminfo.itemType = 1;
            iteminfo.groupIndex = 0;
            iteminfo.lastItem = false;
         } else if (this.layoutMode == LayoutMode.NOT_FIRST_TITEL) {
            sectionStart = 0;

            for (pos = 0; pos < groupCount; ++pos) {
               if (pos == 0) {
                  // Group 0 has no header, so its section is just its items.
                  sectionStart += this.groups.get(pos).size();
                  if (position < sectionStart) {
                     iteminfo.groupIndex = pos;
                     if (position == sectionStart - 1) {
                        iteminfo.lastItem = true;
                     }

                     iteminfo.itemType = 1;
                     break;
                  }
               } else {
                  List<T> strings = this.groups.get(pos);
                  sectionEnd = sectionStart + strings.size() + 1;
                  if (position < sectionEnd) {
                     iteminfo.groupIndex = pos;
                     if (position == sectionEnd - 1) {
                        iteminfo.lastItem = true;
                     }

                     if (position == sectionEnd - strings.size() - 1) {
                        iteminfo.itemType = 0;
                     } else {
                        iteminfo.itemType = 1;
                     }
                     break;
                  }

                  sectionStart = sectionEnd;
               }
            }
         }

         this.itemInfos.put(position, iteminfo);
      }

      return iteminfo.itemType;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      // Header rows are drawn by getGroupView with the group index, not the flat position.
      return this.getItemViewType(position) == 0 ? this.getGroupView(this.getHeaderOffset(position), convertView, parent) : this.getItemView(position, convertView);
   }

   @Override
   public int getViewTypeCount() {
      return 2;
   }

   @Override
   public void notifyDataSetChanged() {
      this.buildItems();
      this.dataChanged = true;

      super.notifyDataSetChanged();
   }
}
