// Stand-in for the Baidu map SDK's CoordinateConvert (com.baidu.mapapi), as LocationTools calls it:
// fromXToBaidu packs a point into a Bundle and bundleDecode unpacks it. The conversion is the
// identity: every stand-in in this project (location, map, backend) uses the host's coordinates as
// they are, so GCJ-02 and WGS-84 points come back unchanged as "Baidu" points.
package com.baidu.mapapi;

import android.os.Bundle;

public final class CoordinateConvert {

    private static final String LAT = "lat_e6";
    private static final String LNG = "lng_e6";

    private CoordinateConvert() {
    }

    public static Bundle fromGcjToBaidu(GeoPoint point) {
        return pack(point);
    }

    public static Bundle fromWgs84ToBaidu(GeoPoint point) {
        return pack(point);
    }

    /** Null for a null or empty bundle. */
    public static GeoPoint bundleDecode(Bundle bundle) {
        if (bundle == null || !bundle.containsKey(LAT) || !bundle.containsKey(LNG)) {
            return null;
        }
        return new GeoPoint(bundle.getInt(LAT), bundle.getInt(LNG));
    }

    private static Bundle pack(GeoPoint point) {
        Bundle bundle = new Bundle();
        if (point != null) {
            bundle.putInt(LAT, point.getLatitudeE6());
            bundle.putInt(LNG, point.getLongitudeE6());
        }
        return bundle;
    }
}
