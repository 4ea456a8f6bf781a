/*
 * Lists the filter categories of a RestaurantFilterLayout and marks the one whose id equals the
 * layout's current keyword. Each row carries its Category as the view tag.
 * CategoryItemClickListener reads that tag on a tap to change the keyword and redraw.
 */
package com.belvodex.menu.business;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvodex.menu.R;
import com.belvodex.menu.beans.BusinessAreaBean.Category;

import java.util.ArrayList;
import java.util.List;

final class CategoryAdapter
        extends BaseAdapter {
    private List< Category > categories = new ArrayList();
    final RestaurantFilterLayout filterLayout;

    public CategoryAdapter(RestaurantFilterLayout restaurantFilterLayout, List list) {
        this.filterLayout = restaurantFilterLayout;
        this.categories.clear();
        List<Category> list2 = list;
        // A null or empty list leaves the adapter with no rows.
        if (list != null) {
            if (list2.size() > 0) {
                this.categories.addAll(list2);
            }
        }
    }

    @Override
    public final int getCount() {
        return this.categories.size();
    }

    @Override
    public final Object getItem(int i) {
        return this.categories.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        Category category = this.categories.get(position);
        if (convertView == null) {
            // Rows reuse the area item layout. The listener is attached once per inflated view and
            // finds its category through the tag.
            convertView = LayoutInflater.from(this.filterLayout.getContext()).inflate(R.layout.restaurant_business_area_item, parent, false);
            convertView.setOnClickListener(new CategoryItemClickListener(this));
        }
        convertView.setTag(category);
        TextView textView = (TextView) convertView.findViewById(R.id.business_area_textview);
        textView.setText(category.getCategoryname());
        View view = convertView.findViewById(R.id.list_item_divider);
        view.setVisibility(View.VISIBLE);
        // A null id never matches. With keyword "12", the row whose id is "12" gets the red
        // divider and text. Every other row is set back to gray, which recycled views need.
        if (category.getCategoryid() == null || !category.getCategoryid().equals(this.filterLayout.selection.getKeyword())) {
            view.setBackgroundColor(this.filterLayout.getResources().getColor(R.color.divide_line_color2));
            textView.setTextColor(this.filterLayout.getResources().getColor(R.color.text_gray));
        } else {
            view.setBackgroundColor(this.filterLayout.getResources().getColor(R.color.backgroud_red));
            textView.setTextColor(this.filterLayout.getResources().getColor(R.color.text_red));
        }
        return convertView;
    }
}
