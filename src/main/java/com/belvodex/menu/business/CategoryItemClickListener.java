/*
 * On a tap, stores the tapped category's id as the filter keyword and passes the state to the
 * listener. It then closes the open category panel with the category name as its title, redraws
 * the list so the highlight moves, and records an event name in the state.
 */
package com.belvodex.menu.business;

import android.view.View;

import com.belvodex.menu.beans.BusinessAreaBean.Category;

final class CategoryItemClickListener implements View.OnClickListener {
    final CategoryAdapter categoryAdapter;

    CategoryItemClickListener(CategoryAdapter categoryAdapter) {
        this.categoryAdapter = categoryAdapter;
    }

    @Override
    public final void onClick(View view) {
        Category category = (Category) view.getTag();
        RestaurantFilterLayout filterLayout = this.categoryAdapter.filterLayout;
        filterLayout.selection.setKeyword(category.getCategoryid());
        RestaurantFilterLayout.notifyFilterChanged(filterLayout);
        RestaurantFilterLayout.toggleTab(filterLayout, filterLayout.categoryButton, category.getCategoryname());
        this.categoryAdapter.filterLayout.categoryAdapter.notifyDataSetChanged();
        filterLayout.selection.setEvent("scan_restaurant_category_detail_in");
    }
}
