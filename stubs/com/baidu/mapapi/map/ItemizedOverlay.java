// Stand-in for the Baidu map SDK's ItemizedOverlay (com.baidu.mapapi.map): a list of OverlayItems
// drawn with a default marker. The MapView shows each item as a clickable marker and calls
// onTap(index) when one is clicked, and onTap(point, mapView) for a click on the map itself.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

public class ItemizedOverlay extends Overlay {

    private final Drawable defaultMarker;
    private final ArrayList<OverlayItem> items = new ArrayList<OverlayItem>();

    public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
        this.defaultMarker = defaultMarker;
    }

    public void addItem(OverlayItem item) {
        items.add(item);
    }

    public OverlayItem getItem(int index) {
        return items.get(index);
    }

    /** A copy of the items, in the order they were added. */
    public ArrayList<OverlayItem> getAllItem() {
        return new ArrayList<OverlayItem>(items);
    }

    Drawable markerOf(OverlayItem item) {
        return item.getMarker() != null ? item.getMarker() : defaultMarker;
    }

    /** A click on item index; true when handled. */
    protected boolean onTap(int index) {
        return false;
    }

    /** A click on the map outside the items; true when handled. */
    public boolean onTap(GeoPoint point, MapView mapView) {
        return false;
    }
}
