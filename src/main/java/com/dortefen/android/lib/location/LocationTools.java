/*
 * Converts a latitude/longitude pair from another map's coordinate system into Baidu coordinates.
 * The Google and Mapbar entry points delegate to one shared method, which scales the pair to
 * micro-degree integers, runs the matching Baidu conversion and scales the result back to degrees.
 */
package com.dortefen.android.lib.location;

import com.baidu.mapapi.CoordinateConvert;
import com.baidu.mapapi.GeoPoint;
import com.dortefen.base.log.AppLog;
import com.dortefen.android.lib.util.commons.LogTags;

/**
 * 地图相关工具类
 */
public class LocationTools {

    private static final String TAG = LogTags.makeLogTag(LocationTools.class);

    /**
     * google转百度
     * 
     * @param lat 纬度
     * @param lng 经度
     * @return 百度地图中的坐标，[0]表示纬度，[1]表示经度
     */
    public static double[] convertGoogleToBaidu(double lat, double lng) {
        return convertOtherPoiToBaidu(lat, lng, "google");
    }

    /**
     * mapbar转百度
     * 
     * @param lat 纬度
     * @param lng 经度
     */
    public static double[] convertMapbarToBaidu(double lat, double lng) {
        return convertOtherPoiToBaidu(lat, lng, "mapbar");
    }

    /**
     * 其他地图转百度<br>
     * 
     * @param lat 纬度
     * @param lng 经度
     * @param type 其他地图类型，目前仅目前mapbar和google地图
     * 
     * @return 百度地图中的坐标<br>
     *         double数组，[0]表示纬度，[1]表示经度
     */
    public static double[] convertOtherPoiToBaidu(double lat, double lng, String type) {
        double[] dest = new double[2];

        // 组合GeoPoint，并转换为百度地图坐标
        GeoPoint geoPoint = new GeoPoint((int)(lat * 1E6), (int)(lng * 1E6));
        AppLog.debug(TAG, "source : lat = " + lat + " , lon = " + lng);
        // Type matching ignores case. Any other type, null included, skips conversion, so the
        // result is just the input truncated to six decimals: 39.9154321 becomes 39.915432.
        if ("mapbar".equalsIgnoreCase(type)) {
            // Mapbar input is converted as GCJ-02 coordinates, and bundleDecode turns the returned
            // result back into a GeoPoint.
            geoPoint = CoordinateConvert.bundleDecode(CoordinateConvert.fromGcjToBaidu(geoPoint));
        } else if ("google".equalsIgnoreCase(type)) {
            // Google input is converted as WGS84 coordinates.
            geoPoint = CoordinateConvert.bundleDecode(CoordinateConvert.fromWgs84ToBaidu(geoPoint));
        }
        // Dividing the E6 integers restores degrees; index 0 holds latitude and index 1 holds
        // longitude.
        dest[0] = geoPoint.getLatitudeE6() / 1E6;
        dest[1] = geoPoint.getLongitudeE6() / 1E6;
        AppLog.debug(TAG, "dest : lat  = " + geoPoint.getLatitudeE6() / 1E6 + " , lon = "
                + geoPoint.getLongitudeE6() / 1E6);
        return dest;

    }

}
