// Stand-in for the Baidu map SDK's com.baidu.mapapi.GeoPoint: a point in micro-degrees
// (degrees * 1E6), as LocationTools builds and reads it.
package com.baidu.mapapi;

public class GeoPoint {

    private final int latitudeE6;
    private final int longitudeE6;

    public GeoPoint(int latitudeE6, int longitudeE6) {
        this.latitudeE6 = latitudeE6;
        this.longitudeE6 = longitudeE6;
    }

    public int getLatitudeE6() {
        return latitudeE6;
    }

    public int getLongitudeE6() {
        return longitudeE6;
    }

    @Override
    public String toString() {
        return "GeoPoint[" + latitudeE6 + "," + longitudeE6 + "]";
    }
}
