/*
 * Holds one DishCategoryAdapter row's name view and its last bound position.
 */
package com.belvodex.menu.ui.adapters;

import android.widget.TextView;

final class CategoryViewHolder {
   int position;
   TextView nameView;

   private CategoryViewHolder() {
   }

   CategoryViewHolder(byte b) {
      this();
   }
}
