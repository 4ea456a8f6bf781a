/*
 * Cached layout facts for one GroupedAdapter position; groupIndex and itemType start at -1 until
 * getItemViewType assigns them.
 */
package com.belvodex.menu.ui.adapters;

final class ItemInfo {
   final GroupedAdapter owner;
   public int groupIndex;
   public boolean lastItem;
   public int itemType;

   ItemInfo(GroupedAdapter owner) {
      super();

      this.owner = owner;
      this.groupIndex = -1;
      this.lastItem = false;
      this.itemType = -1;
   }
}
