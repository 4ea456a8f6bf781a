/*
 * Defines the contract for a location source and the value types it delivers. A source is started
 * with a timeout, can be stopped, and can convert a platform Location into a WubaLocation.
 * WubaLocationData pairs a WubaLocation with a numeric progress state and an optional exception.
 * WubaLocation holds coordinates and place names as final strings, plus a mutable owner tag and an
 * attached SDK location object. Its equality looks only at the city, region and business names.
 */
package com.dortefen.android.lib.location;

import android.location.Location;

import com.baidu.location.BDLocation;

public interface ILocation {

    /**
     * In the implementations here, timeout is a delay in milliseconds; when it expires, the
     * finished listener is called with a null location.
     */
    void startLocation(int timeout);

    void stopLocation();

    /**
     * 
     * @param location
     * @return 定位数据
     */
    WubaLocation createWubaLocation(Location location);

    /**
     * The constructor stores state, location and exception exactly as given. It does not check
     * that state is one of the STATE_ constants below.
     */
    public static class WubaLocationData {

        /**  正在定位 */
        public static final int STATE_LOCATIONING = 0;

        /**  定位成功，请求商圈 */
        public static final int STATE_LOC_SUCCESS_REQUEST_BUSINESS = 1;

        /**  定位失败 */
        public static final int STATE_LOC_FAIL = 2;

        /**  定位成功，商圈获取失败 */
        public static final int STATE_BUSINESS_FAIL = 3;

        /**  定位、商圈都成功 */
        public static final int STATE_SUCCESS = 4;

        /** 当前定位状态 */
        public final int state;

        /** 全面的定位信息，经纬度、城市、城区、商圈等信息 */
        public final WubaLocation location;

        /** 异常信息 */
        public final Exception exception;

        /**
         * 
         * @param state 当前定位状态
         * @param location 全面的定位信息，经纬度、城市、城区、商圈等信息
         */
        public WubaLocationData(int state, WubaLocation location, Exception e) {
            this.state = state;
            this.location = location;
            this.exception = e;
        }

        /**
         * @see java.lang.Object#toString()
         */
        @Override
        public String toString() {
            // For example, the output is "[state=4; the location=]" followed by the location's own
            // toString text, or by "null" when location is null.
            return "[state=" + state + "; the location=" + "]" + location;
        }
    }

    /**
     * All fields come straight from the constructors. The shorter constructors chain to the full
     * one and leave the remaining fields null.
     */
    public static class WubaLocation {

        /**  经纬度 */
        public final String lat;
        public final String lon;

        /**  定位地址 */
        public final String address;

        /**  城市标识 */
        public final String cityId;
        public final String cityDirname;
        public final String cityName;

        /**  城区标识 */
        public final String regionId;
        public final String regionDirname;
        public final String regionName;

        /**  商圈标识 */
        public final String businessId;
        public final String businessDirname;
        public final String businessName;

        /**
         * owner is public and mutable, unlike the other fields. The providers here set it to a tag
         * naming the provider that produced the fix.
         */
        public String owner;

        /**
         * Holds the raw SDK location. LocationBaiduNew sets it after construction; in other cases
         * it stays null.
         */
        private BDLocation bdLocation;

        /**
         * 
         * @param lat 纬度
         * @param lon 经度
         */
        public WubaLocation(String lat, String lon) {
            this(lat, lon, null);
        }

        /**
         * 
         * @param lat 纬度
         * @param lon 经度
         * @param address 具体地址
         */
        public WubaLocation(String lat, String lon, String address) {
            this(lat, lon, address, null, null, null, null, null, null, null, null, null);
        }

        /**
         * 
         * @param lat 纬度
         * @param lon 经度
         * @param address 定位地址
         * @param cityId 城市标识
         * @param cityDirname 城市目录
         * @param cityName 城市名称
         * @param regionId 城区标识
         * @param regionDirname 城区目录
         * @param regionName 城区名称
         * @param businessId 商圈标识
         * @param businessDirname 商圈目录
         * @param businessName 商圈名称
         */
        public WubaLocation(String lat, String lon, String address, String cityId, String cityDirname, String cityName,
                String regionId, String regionDirname, String regionName, String businessId,
                String businessDirname, String businessName) {
            this.lat = lat;
            this.lon = lon;
            this.address = address;
            this.cityId = cityId;
            this.cityDirname = cityDirname;
            this.cityName = cityName;
            this.regionId = regionId;
            this.regionDirname = regionDirname;
            this.regionName = regionName;
            this.businessId = businessId;
            this.businessDirname = businessDirname;
            this.businessName = businessName;
        }

        /**
         * Compares two strings with null handled: two nulls match, a null never matches a
         * non-null, and otherwise String.equals decides. For example, (null, null) gives true,
         * ("a", null) gives false, and (null, "a") gives false.
         */
        private boolean compareTwoString(String str, String b) {
            if ((str == null && b == null) || (str != null && str.equals(b))) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * @see java.lang.Object#equals(java.lang.Object)
         */
        @Override
        public boolean equals(Object o) {
            // Two instances are equal when cityName, regionName and businessName all match under
            // compareTwoString. Coordinates, address, ids and owner are ignored, so two fixes with
            // different lat and lon but the same three names compare equal. A null or
            // non-WubaLocation argument gives false.
            if (o instanceof WubaLocation) {
                final WubaLocation wubaLoc = (WubaLocation) o;
                if (!(compareTwoString(cityName, wubaLoc.cityName) && compareTwoString(regionName, wubaLoc.regionName) && compareTwoString(
                        businessName, wubaLoc.businessName))) {
                    return false;
                }
                return true;
            }

            return false;
        }

        public BDLocation getBdLocation() {
            return bdLocation;
        }

        public void setBdLocation(BDLocation bdLocation) {
            this.bdLocation = bdLocation;
        }

        /** 定位是哪个应用返回的 */
        public void setOwner(String owner) {
            this.owner = owner;
        }

        /**
         * @see java.lang.Object#toString()
         */
        @Override
        public String toString() {
            // Includes every string field and owner, but not the attached SDK location.
            return "[lat=" + lat + ";lon=" + lon + ";address=" + address + ";cityId=" + cityId + ";cityDirname=" + cityDirname + ";cityName=" + cityName + ";regionId=" + regionId + ";regionDirname=" + regionDirname + ";regionName=" + regionName + ";businessId=" + businessId + ";businessDirname=" + businessDirname + ";businessName=" + businessName + ";owner=" + owner + "]";
        }
    }
}
