// Stand-in for the Baidu location SDK's BDLocation (com.baidu.location): one locating result as
// the app's callers read it. Written from the callers (LocationReceiver, LocationBaiduNew).
package com.baidu.location;

public final class BDLocation {

    /** Fix from the host's GPS provider (callers treat any type but 63 and 162-167 as success). */
    static final int TYPE_GPS = 61;
    /** Fix from the host's network provider. */
    static final int TYPE_NETWORK = 161;
    /** No fix: the host has no last known location (callers treat 162-167 as failure). */
    static final int TYPE_NONE = 167;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final String addrStr;
    private final String city;
    private final String cityCode;
    private final String street;

    BDLocation(int locType, double latitude, double longitude, String addrStr, String city,
            String cityCode, String street) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.addrStr = addrStr;
        this.city = city;
        this.cityCode = cityCode;
        this.street = street;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getStreet() {
        return street;
    }

    @Override
    public String toString() {
        return "BDLocation[type=" + locType + ", " + latitude + "," + longitude + ", " + addrStr + "]";
    }
}
