// Stand-in for the Baidu map SDK's OverlayItem (com.baidu.mapapi.map): one marker of an
// ItemizedOverlay, a point with a title, a snippet and an optional own marker drawable.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class OverlayItem {

    private final GeoPoint point;
    private final String title;
    private final String snippet;
    private Drawable marker;

    public OverlayItem(GeoPoint point, String title, String snippet) {
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    public GeoPoint getPoint() {
        return point;
    }

    public String getTitle() {
        return title;
    }

    /** Null when the item uses its overlay's default marker. */
    Drawable getMarker() {
        return marker;
    }

    public void setMarker(Drawable marker) {
        this.marker = marker;
    }
}
