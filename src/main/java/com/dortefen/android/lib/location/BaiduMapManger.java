/*
 * Shares one BMapManager among several callers by counting their start and stop calls. The
 * constructor creates and initializes the manager, and if init throws, it retries once with a
 * fresh instance. start() starts the manager only on the first outstanding call, and stop() stops
 * it once the count falls back to zero.
 */
package com.dortefen.android.lib.location;

import android.content.Context;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.dortefen.base.log.AppLog;

public class BaiduMapManger {

    public BMapManager mBMapMan = null;

    /**
     * Counts start() calls not yet matched by stop(). It is clamped at zero, so extra stop() calls
     * cannot make it negative.
     */
    private int count = 0;

    public BaiduMapManger(Context context) {
        mBMapMan = new BMapManager(context);
        try {
            mBMapMan.init("YOUR_BAIDU_MAP_KEY", new MKGeneralListener() {

                @Override
                public void onGetPermissionState(int iError) {
                }

                @Override
                public void onGetNetworkState(int iError) {
                }
            });
        } catch (Exception e) {
            mBMapMan = new BMapManager(context);
            try {
                mBMapMan.init("YOUR_BAIDU_MAP_KEY", new MKGeneralListener() {

                    @Override
                    public void onGetPermissionState(int iError) {
                    }

                    @Override
                    public void onGetNetworkState(int iError) {
                    }
                });
            } catch (Exception e1) {
                AppLog.error("BaiduMapManger", e1.getMessage(), e1);
            }
        }
    }

    public synchronized void start() {
        // Example: the sequence start, start, stop leaves count at 1, so the manager is still
        // running after the first stop.
        if (++count == 1 && mBMapMan != null) {
            mBMapMan.start();
        }
    }

    public synchronized void stop() {
        if (--count <= 0) {
            count = 0;
            if (mBMapMan != null) {
                mBMapMan.stop();
            }
        }
    }
}
