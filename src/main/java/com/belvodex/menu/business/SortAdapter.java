/*
 * Backs the sort list of the restaurant filter panel with FilterSort items, using the
 * business-area row layout. Each bind re-tags the row with its item for SortClickListener. It also
 * highlights the row whose id equals the selection's sort id.
 */
package com.belvodex.menu.business;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvodex.menu.R;
import com.belvodex.menu.beans.BusinessAreaBean.FilterSort;

import java.util.ArrayList;
import java.util.List;

/**
 * 排序列表
 */
final class SortAdapter extends BaseAdapter {
    final RestaurantFilterLayout filterLayout;
    /**
     * Filled only in the constructor.
     */
    private List<FilterSort> sorts = new ArrayList<FilterSort>();

    /**
     * Takes a raw List. An element that is not a FilterSort fails with ClassCastException later,
     * in getView.
     */
    public SortAdapter(RestaurantFilterLayout filterLayout,List sorts) {
        this.filterLayout = filterLayout;
    	this.sorts.clear();
        // A null or empty list leaves the adapter with zero rows.
        if (sorts == null || sorts.size() <= 0) {
            return;
        }
        
        this.sorts.addAll(sorts);
    }
    @Override
    public final int getCount() {
        return sorts.size();
    }
    @Override
    public final Object getItem(int position) {
        return sorts.get(position);
    }
    @Override
    public final long getItemId(int position) {
        return position;
    }
    @Override
    public final View getView(int position, View v, ViewGroup parent) {
        FilterSort sort = sorts.get(position);
        if (v == null) {
            v = LayoutInflater.from(filterLayout.getContext()).inflate(
                    R.layout.restaurant_business_area_item, parent, false);
            
            // The listener is attached once per inflated row and reads its item from the tag set
            // below.
            v.setOnClickListener(new SortClickListener(this));
        }
        
        v.setTag(sort);
        TextView name = (TextView) v.findViewById(R.id.business_area_textview);
        name.setText(sort.getName());

        View divide =v.findViewById(R.id.list_item_divider);
        // Both colors are reset on each bind because recycled rows keep the previous row's state.
        divide.setVisibility(View.VISIBLE);
    	// Rows with a null id never highlight. With the default selection, the row whose id is
    	// "default" is highlighted.
    	if (sort.getId() != null && sort.getId().equals(filterLayout.selection.getSortId())) {
    		divide.setBackgroundColor(filterLayout.getResources().getColor(R.color.backgroud_red));
    		name.setTextColor(filterLayout.getResources().getColor(R.color.text_red));
    	} else {
    		divide.setBackgroundColor(filterLayout.getResources().getColor(
                    R.color.divide_line_color2));
    		name.setTextColor(filterLayout.getResources().getColor(
                    R.color.text_gray));
    	}
        return v;
    }

}
