/*
 * Handles a tap on a business-area row. It takes the Circle from the row tag, records it in the
 * panel's shared selection, notifies the filter listener and sets an analytics event name from the
 * id. It then relabels the tab and redraws the list so the highlight follows the new choice.
 */
package com.belvodex.menu.business;

import android.view.View;

import com.belvodex.menu.beans.BusinessAreaBean.Circle;

final class BusinessAreaClickListener implements View.OnClickListener {
    final BusinessAreaAdapter adapter;

    BusinessAreaClickListener(BusinessAreaAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public final void onClick(View view) {
        Circle circle = (Circle) view.getTag();
        
        //第一个区域选中且不是全城时保存商圈id，否则保存区域id
        if(adapter.filterLayout.selectedAreaIndex == 0 && !"all".equals(circle.getCircleid())){
        	//商圈不能保存全城的
        	
        	adapter.filterLayout.selection.setCircleId(circle.getCircleid());
        	adapter.filterLayout.selection.setAreaId(null);
        }else {
        	adapter.filterLayout.selection.setCircleId(null);
        	adapter.filterLayout.selection.setAreaId(circle.getCircleid());
        }
        RestaurantFilterLayout.notifyFilterChanged(adapter.filterLayout);
        
        String desc = circle.getCirclename();
        // Id "5000" shows the label "附近" on the tab. Every other id shows the circle's own name.
        if("5000".equals(circle.getCircleid())){
        	desc = "附近";
        	adapter.filterLayout.selection.setEvent("scan_restaurant_5km_in");
        }else if("all".equals(circle.getCircleid())){
        	adapter.filterLayout.selection.setEvent("scan_restaurant_allcity_in");
        }else {
        	adapter.filterLayout.selection.setEvent("scan_restaurant_circle_in");
		}
        
        RestaurantFilterLayout.toggleTab(adapter.filterLayout,adapter.filterLayout.nearButton, desc);
        // The panel's circleAdapter is redrawn so the new selection's highlight appears.
        adapter.filterLayout.circleAdapter.notifyDataSetChanged();
        
    }

}
