/*
 * Lists areas for one of two host panels, keeping the selected index in the host rather than here.
 * A tap goes through AreaItemClickListener to selectArea, which stores the index and redraws.
 * Binding the selected row then loads that area's circles into the host's circleAdapter. The
 * constructor used decides which host field is non-null.
 */
package com.belvodex.menu.business;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvodex.menu.R;
import com.belvodex.menu.beans.BusinessAreaBean.Area;

import java.util.ArrayList;
import java.util.List;

final class AreaAdapter
        extends BaseAdapter {
    private List< Area > areas = new ArrayList();
    /**
     * Non-null only after the first constructor; every branch below takes a null filterLayout to
     * mean that areaPanel is set.
     */
    final RestaurantFilterLayout filterLayout;
    /** Set instead of filterLayout when the adapter serves the area panel of a BusinessAreaFilterLayout. */
    final BusinessAreaFilterLayout areaPanel;

    public AreaAdapter(RestaurantFilterLayout restaurantFilterLayout, List list) {
        this.filterLayout = restaurantFilterLayout;
        this.areaPanel = null;
        setAreas(list);
    }

    public AreaAdapter(BusinessAreaFilterLayout areaPanel, List list) {
        this.filterLayout = null;
        this.areaPanel = areaPanel;
        setAreas(list);
    }

    /**
     * A null list leaves the current rows untouched; otherwise the elements are copied into this
     * adapter's own list.
     */
    private void setAreas(List list) {
        if (list != null) {
            this.areas.clear();
            this.areas.addAll(list);
        }
    }

    @Override
    public final int getCount() {
        return this.areas.size();
    }

    @Override
    public final Object getItem(int i) {
        return this.areas.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        Area area = this.areas.get(i);
        // The listener and default background are set only on inflation, because recycled views
        // keep them. The tag is reset on every bind so that the listener reports this row's
        // position.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.restaurant_business_area_item, viewGroup, false);
            view.setOnClickListener(new AreaItemClickListener(this));
            view.setBackgroundResource(R.drawable.fq_restaurant_business_area_item);
        }
        view.setTag(i);
        ((TextView) view.findViewById(R.id.business_area_textview)).setText(area.getAreaname());
        // Circles load as a side effect of binding: selectArea(2) redraws, and when row 2 is bound
        // its circle list goes to the host's circleAdapter.
        if (getSelectedIndex() == i) {
            view.setBackgroundColor(viewGroup.getResources().getColor(R.color.backgroud_white));
            if (this.filterLayout != null) {
                this.filterLayout.circleAdapter.updateCircles(area.getCirclelist());
            } else {
                this.areaPanel.circleAdapter.updateCircles(area.getCirclelist());
            }
        } else {
            view.setBackgroundResource(R.drawable.fq_restaurant_business_area_item);
        }
        return view;
    }

    final int getSelectedIndex() {
        return this.filterLayout != null ? this.filterLayout.selectedAreaIndex : this.areaPanel.areaIndex;
    }

    /** Highlights the area at the given row and lists its circles. */
    final void selectArea(int index) {
        if (this.filterLayout != null) {
            this.filterLayout.selectedAreaIndex = index;
        } else {
            this.areaPanel.areaIndex = index;
        }
        notifyDataSetChanged();
    }
}
