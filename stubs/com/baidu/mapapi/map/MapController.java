// Stand-in for the Baidu map SDK's MapController (com.baidu.mapapi.map): holds a MapView's zoom
// level, centre and whether map clicks reach the overlays.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {

    private final MapView mapView;
    int zoom = 12;
    GeoPoint center;
    boolean clickEnabled;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void enableClick(boolean enabled) {
        clickEnabled = enabled;
    }

    public void setZoom(int level) {
        zoom = level;
    }

    public void setCenter(GeoPoint point) {
        center = point;
        mapView.refresh();
    }
}
