/*
 * Backs the business-area list of the restaurant filter panel with Circle items, one row per
 * circle. Rows are inflated once and then reused, and each bind re-tags the row with its current
 * Circle so the row's click listener reads the right item. Which row is highlighted depends on the
 * panel's selectedAreaIndex and its shared selection object. BusinessAreaClickListener writes that
 * selection and then redraws the list.
 */
package com.belvodex.menu.business;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvodex.menu.R;
import com.belvodex.menu.beans.BusinessAreaBean.Circle;

import java.util.ArrayList;
import java.util.List;

final class BusinessAreaAdapter extends BaseAdapter {
    final RestaurantFilterLayout filterLayout;
    /**
     * This is the adapter's own copy of the rows. Only updateCircles replaces its contents.
     */
    private List<Circle> circles = new ArrayList<Circle>();

    BusinessAreaAdapter(RestaurantFilterLayout filterLayout) {
        this.filterLayout = filterLayout;
    }

    public final void updateCircles(List<Circle> circles) {
        // A null or empty list leaves the previous rows on screen rather than clearing them.
        if (circles == null || circles.size() <= 0) {
            return;
        }
        this.circles.clear();
        this.circles.addAll(circles);
        notifyDataSetChanged();
    }
    @Override
    public final int getCount() {
        return circles.size();
    }
    @Override
    public final Object getItem(int position) {
        return circles.get(position);
    }
    @Override
    public final long getItemId(int position) {
        return position;
    }
    @Override
    public final View getView(int position, View v, ViewGroup parent) {
        Circle circle = circles.get(position);
        if (v == null) {
            v = LayoutInflater.from(filterLayout.getContext()).inflate(
                    R.layout.restaurant_business_area_item, parent, false);
            // The listener is attached only when a row is first inflated. It finds its item
            // through the tag set below, so the tag must be refreshed on every bind.
            v.setOnClickListener(new BusinessAreaClickListener(this));
        }
        v.setTag(circle);
        TextView name = (TextView) v.findViewById(R.id.business_area_textview);
        name.setText(circle.getCirclename());
        
        View divide =v.findViewById(R.id.list_item_divider);
        // The divider and both colors are set on every bind because a recycled row still carries
        // the previous row's highlight.
        divide.setVisibility(View.VISIBLE);
        // If the first area is selected and the row has a non-null id other than "all", the row is
        // compared with the selected circle id. Otherwise it is compared with the selected area
        // id. Example: at index 0, a row with id "all" is matched against getAreaId(), which is
        // the field the click listener fills when "all" is tapped.
        if ((filterLayout.selectedAreaIndex == 0 && circle.getCircleid() != null && !"all".equals(circle.getCircleid())) ? circle.getCircleid().equals(filterLayout.selection.getCircleId()) : (circle.getCircleid() != null && circle.getCircleid().equals(filterLayout.selection.getAreaId()))) {
        	//选中后设置背景色和字体颜色
    		divide.setBackgroundColor(filterLayout.getResources().getColor(R.color.backgroud_red));
    		name.setTextColor(filterLayout.getResources().getColor(R.color.text_red));
    	} else {
    		//重置为默认颜色
    		divide.setBackgroundColor(filterLayout.getResources().getColor(
                    R.color.divide_line_color2));
    		name.setTextColor(filterLayout.getResources().getColor(
                    R.color.text_gray));
    	}
        return v;
    }

}
