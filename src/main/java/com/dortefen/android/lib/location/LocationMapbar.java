/*
 * Gets one location from a CellLocationProvider, reports it to a LocationFinishedListener, and
 * then releases the provider for good. startLocation registers a listener, enables location and
 * posts a main-looper timeout. The first fix, or the timeout, calls updateNewLoc, which converts
 * the Location to a WubaLocation, with null meaning timeout. stopLocation then removes the
 * listener, disables the provider and sets it to null. Because the provider becomes null, each
 * instance can serve one request, and a later startLocation throws NullPointerException.
 */
package com.dortefen.android.lib.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mapbar.android.location.CellLocationProvider;
import com.dortefen.base.log.AppLog;
import com.dortefen.android.lib.util.commons.LogTags;

public class LocationMapbar implements ILocation {

    static final String TAG = LogTags.makeLogTag(LocationMapbar.class);

    private static final int MESSAGE_END_LOC = 1;

    private CellLocationProvider mCellLocationProvider;

    private LocationFinishedListener mFinishedListener;

    /**
     * Holds the key returned by addLocationListener, which stopLocation needs in order to remove
     * that listener.
     */
    private String mKey;

    public Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MESSAGE_END_LOC:
                AppLog.debug(TAG, "定位超时，强制进行回调...");
                updateNewLoc(null);
                break;
            }
        }
    };

    private LocationListener mLocationListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            AppLog.debug(TAG, "Marbar的定位包，进行回调，数据为：" + location);
            updateNewLoc(location);
        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
    };

    public LocationMapbar(Context context, LocationFinishedListener mFinishedListener) {
        // 在定位结束的时候，赋值为null
        mCellLocationProvider = new CellLocationProvider(context);
        this.mFinishedListener = mFinishedListener;
    }

    /**
     * The listener is notified before stopping. A null loc, from the timeout, reaches the listener
     * as a null WubaLocation.
     */
    final void updateNewLoc(Location loc) {
        mFinishedListener.onLocationGeted(createWubaLocation(loc));
        stopLocation();
    }

    @Override
    public ILocation.WubaLocation createWubaLocation(Location loc) {
        String lat = null;
        String lon = null;
        String address = null;
        ILocation.WubaLocation wubaLocation = null;
        // A null Location gives a null result. Otherwise the coordinates become strings, and the
        // address comes from the "address" extra, which stays null when the extras or that key are
        // missing.
        if (loc != null) {
            lat = loc.getLatitude() + "";
            lon = loc.getLongitude() + "";
            Bundle extra = loc.getExtras();
            if (extra != null) {
                address = extra.getString("address");
            }

            wubaLocation = new ILocation.WubaLocation(lat, lon, address);
            wubaLocation.setOwner("mapbar");
        }
        return wubaLocation;
    }

    @Override
    public void startLocation(int timeOut) {
        AppLog.debug(TAG, "开始Mapbar定位，请稍等...");
        // stopLocation sets the provider to null, so a second start on the same instance fails
        // here.
        if (mCellLocationProvider == null) {
            throw new NullPointerException("the CellLocationProvider has used");
        }
        mKey = mCellLocationProvider.addLocationListener(mLocationListener);
        // 启用获得定位
        mCellLocationProvider.enableLocation();
        // Clearing any pending timeout first means each start leaves only one timeout outstanding.
        mHandler.removeMessages(MESSAGE_END_LOC);
        mHandler.sendEmptyMessageDelayed(MESSAGE_END_LOC, timeOut);
    }

    @Override
    public void stopLocation() {
        // A later call finds the provider null and does nothing. Only the first call removes the
        // listener and disables location.
        if (mCellLocationProvider != null) {
            AppLog.debug(TAG, "取消定位...");
            mHandler.removeMessages(MESSAGE_END_LOC);
            // 释放位置获取监听
            mCellLocationProvider.removeLocationListener(mKey);
            // 关闭位置获得服务
            mCellLocationProvider.disableLocation();
            mCellLocationProvider = null;
        }
    }

}
