package com.dortefen.android.lib.location;

/**
 * 定位结束监听
 */
public interface LocationFinishedListener {

    /**
     * 定位获得方法
     * 
     * @param wubaLocation
     *            经纬度
     */
    void onLocationGeted(ILocation.WubaLocation wubaLocation);
}
