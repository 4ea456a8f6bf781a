/*
 * Runs location requests through a LocationClient and reports each result to a
 * LocationFinishedListener. startLocation first clears any earlier request, then registers the SDK
 * listener, starts the client and posts a timeout message to a main-looper Handler. Both a
 * received fix and the timeout go through locationCallback. It notifies the listener, and then
 * stopLocation removes the timeout and unregisters and stops the client. A usable fix becomes a
 * WubaLocation carrying coordinates, address and city fields. A zero coordinate, certain reported
 * location types, or an exception are all delivered as null.
 */
package com.dortefen.android.lib.location;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dortefen.base.log.AppLog;
import com.dortefen.lib.core.DebugConfig;
import com.dortefen.android.lib.util.commons.LogTags;

public class LocationBaiduNew implements ILocation {

    static final String TAG = LogTags.makeLogTag(LocationBaiduNew.class);

    private static final int MESSAGE_END_LOC = 1;

    private LocationClient mLocationClient;

    private BDLocationListener mLocationListener;

    private LocationFinishedListener mFinishedListener;

    /**
     * Runs on the main looper, so the timeout callback reaches the listener on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Only startLocation posts this message, with its timeout delay. locationCallback
            // removes it, so arriving here means no result was delivered first.
            case MESSAGE_END_LOC:
                AppLog.debug(TAG, "baidu定位超时，强制进行回调");
                if (DebugConfig.enabled) {
                    AppLog.record("GEOTAG", "geo failed ,time out,error_type=0");
                }
                locationCallback(null);
                break;
            }
        }
    };

    /**
     * A null locationClient makes the constructor create its own client. locationCallback calls
     * the listener with no null check, so listener must be non-null.
     */
    public LocationBaiduNew(Context context, LocationFinishedListener listener, LocationClient locationClient) {
        mLocationClient = locationClient;
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(context);
        }
        if (mFinishedListener == null) {
            mFinishedListener = listener;
        }
        mLocationListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                try {
                    double dLatitude = location.getLatitude();
                    double dLongitude = location.getLongitude();
                    // A fix is rejected when either coordinate is exactly 0, or when the type is
                    // 63 or lies between 162 and 167. For example, type 161 with non-zero
                    // coordinates passes, while type 165 is rejected. A rejected fix is reported
                    // as null before the logging below.
                    if (dLatitude == 0 || dLongitude == 0 || 63 == location.getLocType() || ((location.getLocType() >= 162) && (location.getLocType() <= 167))) {
                        locationCallback(null);
                        // Type 167 is left out of this debug record, while the other rejected
                        // types are recorded.
                        if (167 != location.getLocType()) {
                            if (DebugConfig.enabled) {
                                AppLog.record("GEOTAG", "geo failed ,error_type=0,location.getLocType:" + location.getLocType());
                            }
                        }
                        AppLog.debug(TAG, "百度定位失败！！");
                        if (63 == location.getLocType()) {
                            if (DebugConfig.enabled) {
                                AppLog.record("GEOTAG", "error_type=4 ,63==location.getLocType() ");
                            }
                        }
                    } else {
                        AppLog.debug(TAG, "百度定位成功！！");
                        AppLog.debug(TAG, "Addr:" + location.getAddrStr());
                        // Coordinates become strings by concatenation, so 39.9 gives "39.9". The
                        // city code fills both cityId and cityDirname, and the region and business
                        // fields stay null.
                        ILocation.WubaLocation wubaLocation = new ILocation.WubaLocation(dLatitude + "", dLongitude + "",
                                location.getAddrStr(), location.getCityCode(), location.getCityCode(),
                                location.getCity(), null, null, null, null, null, null);
                        wubaLocation.setOwner("baidu");
                        wubaLocation.setBdLocation(location);
                        // The listener is notified and the client stopped before the
                        // missing-street and missing-address checks below. Those checks only log.
                        locationCallback(wubaLocation);
                        if (TextUtils.isEmpty(location.getStreet())) {
                            if (DebugConfig.enabled) {
                                AppLog.record("GEOTAG", "error_type=6,location.getStreet() is null");
                            }
                        }
                        if (TextUtils.isEmpty(location.getAddrStr())) {
                            if (DebugConfig.enabled) {
                                AppLog.record("GEOTAG", "error_type=5,location.getAddrStr() is null");
                            }
                        }
                    }
                } catch (Exception e) {
                    AppLog.warn(TAG, "百度定位失败" + e.toString());
                    locationCallback(null);
                    if (DebugConfig.enabled) {
                        AppLog.record("GEOTAG", "geo failed ,error_type=0,Exception:" + e.getMessage(), e);
                    }
                }
            }

            @Override
            public void onReceivePoi(BDLocation arg0) {

            }
        };
    }

    /**
     * The listener is notified before stopping. If the listener calls startLocation from inside
     * this callback, the stopLocation that follows stops that new request.
     */
    final void locationCallback(ILocation.WubaLocation location) {
        mFinishedListener.onLocationGeted(location);
        stopLocation();
    }

    @Override
    public ILocation.WubaLocation createWubaLocation(Location location) {
        // Returns null for every input, because this provider builds its WubaLocation inside the
        // SDK listener instead.
        return null;
    }

    @Override
    public void startLocation(int timeOut) {
        //开始定位之前关闭之前的定位
        mHandler.removeMessages(MESSAGE_END_LOC);
        // Unregistering and stopping first means a repeated call starts from a stopped,
        // unregistered client with no pending timeout.
        mLocationClient.unRegisterLocationListener(mLocationListener);
        mLocationClient.stop();
        AppLog.debug(TAG, "开始Baidu定位，请稍等!!!!");
        mLocationClient.registerLocationListener(mLocationListener);
        final LocationClientOption option = new LocationClientOption();
        mLocationClient.start();
        // timeOut is in milliseconds. For example, 10000 forces a null callback ten seconds later
        // unless a fix arrives first.
        mHandler.sendEmptyMessageDelayed(MESSAGE_END_LOC, timeOut);
    }

    @Override
    public void stopLocation() {
        AppLog.debug(TAG, "定位结束...");
        // Removing the timeout stops it from firing a second callback after a result has already
        // been delivered.
        mHandler.removeMessages(MESSAGE_END_LOC);
        mLocationClient.unRegisterLocationListener(mLocationListener);
        mLocationClient.stop();
    }

}
