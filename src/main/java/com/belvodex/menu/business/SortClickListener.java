/*
 * Handles a tap on a sort row. It stores the sort id in the shared selection, notifies the filter
 * listener, relabels the order tab and redraws the sort list. Last, it picks an analytics event
 * name from the id.
 */
package com.belvodex.menu.business;

import android.view.View;

import com.belvodex.menu.beans.BusinessAreaBean.FilterSort;

final class SortClickListener implements View.OnClickListener{
	final SortAdapter adapter;
	
	SortClickListener(SortAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
    public final void onClick(View view) {
        FilterSort sort = (FilterSort) view.getTag();
        // The id is stored before the notification, so listeners see the new sort.
        adapter.filterLayout.selection.setSortId(sort.getId());
        RestaurantFilterLayout.notifyFilterChanged(adapter.filterLayout);
        
        RestaurantFilterLayout.toggleTab(adapter.filterLayout,adapter.filterLayout.orderButton, sort.getLable());
        adapter.filterLayout.sortAdapter.notifyDataSetChanged();
        
        // Only ids "default", "1", "2", "4" and "5" set an event. Any other id leaves the previous
        // event name in place.
        if("default".equals(sort.getId())){
        	adapter.filterLayout.selection.setEvent("scan_restaurant_sort_default_in");
        }else if("1".equals(sort.getId())){
        	adapter.filterLayout.selection.setEvent("scan_restaurant_sort_distance_in");
        }else if("2".equals(sort.getId())){
        	adapter.filterLayout.selection.setEvent("scan_restaurant_sort_score_in");
        }else if("4".equals(sort.getId())){
        	adapter.filterLayout.selection.setEvent("scan_restaurant_sort_popularity_desc_in");
        }else if("5".equals(sort.getId())){
        	adapter.filterLayout.selection.setEvent("scan_restaurant_sort_popularity_asc_in");
        }
    }
}
