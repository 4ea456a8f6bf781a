/*
 * Fills process-wide static state when the application starts: channel, process name, package
 * name, data directory, configuration strings and device identity. onCreate fills these in a fixed
 * order because later steps read earlier results. loadConfig must set the cache path before the
 * disk cache is opened, and deviceId must be fetched before collectDeviceInfo copies it into the
 * shared DeviceInfo. Subclasses can override both protected steps.
 */
package com.dortefen.android.lib.util.commons;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.dortefen.base.log.AppLog;
import com.dortefen.lib.core.DebugConfig;
import com.dortefen.android.lib.util.StringIds;
import com.dortefen.android.lib.util.storage.CacheDirs;
import com.dortefen.android.lib.util.storage.DiskCache;

import java.util.UUID;

public class CommonApplication extends Application {
    /**
     * Stays null if no running process reported by ActivityManager has this process's pid.
     */
    public static String processName;
    public static String deviceUuid;
    public static String packageName;
    public static String dataDir;

    /**
     * 设备信息常量
     */
    public static String deviceId = "";
    public static String wubaChannel = "";
    public static DeviceInfo deviceInfo = new DeviceInfo();
    private DiskCache diskCache;
    public ResourceIds resourceHolder;

    protected void loadConfig(Resources res) {
        AppConfig.version = res.getString(StringIds.version);
        AppConfig.cacheRoot = res.getString(StringIds.cacheRoot);
        AppConfig.cacheName = res.getString(StringIds.cacheName);
        AppConfig.extraConfig = res.getString(StringIds.extraConfig);

        // For example, cacheRoot "data" and cacheName "img" give cachePath "data/img".
        AppConfig.cachePath = AppConfig.cacheRoot + "/" + AppConfig.cacheName;

        DebugConfig.configure("abc");
    }

    protected void collectDeviceInfo() {
        CommonApplication.deviceInfo.setDeviceId(deviceId);
        CommonApplication.deviceInfo.setModel(Build.MODEL);
        CommonApplication.deviceInfo.setOsVersion(Build.VERSION.RELEASE);
        CommonApplication.deviceInfo.setVersion(AppConfig.version);

        String networkType = "";
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Only MOBILE and WIFI get a name, so no active network or any other network type leaves
        // the empty string.
        if (info != null && info.isAvailable()) {
            switch (info.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    networkType = "MOBILE";
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    networkType = "WIFI";
                    break;
                default:
                    break;
            }
        }
        CommonApplication.deviceInfo.setNetworkType(networkType);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // Takes the first file name in that assets folder as the channel. An empty listing
            // throws on index 0, and that or any other exception sets the channel to "-2".
            wubaChannel = getAssets().list("wuba_channel")[0];
        } catch (Exception e) {
        	wubaChannel = "-2";
        }
        processName = null;
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (RunningAppProcessInfo appProcess : manager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                AppLog.debug("ml", appProcess.processName);
                processName = appProcess.processName;
                break;
            }
        }
        // Generated fresh on each process start, so it does not last from one launch to the next.
        deviceUuid = UUID.randomUUID().toString();
        packageName = getPackageName();
        dataDir = getApplicationInfo().dataDir;
        loadConfig(getResources());
        deviceId = com.dortefen.android.lib.util.device.DeviceInfo.getDeviceId(this);

        try {
            AppLog.debug("CommonApplication", "Attempting to load RemoteResourceManager(cache)");
            diskCache = new DiskCache(CacheDirs.open(AppConfig.cachePath));
        } catch (IllegalStateException e) {
            AppLog.debug("CommonApplication", "Falling back to NullDiskCache for RemoteResourceManager");
            // When opening the cache directory throws IllegalStateException, a DiskCache is still
            // built with a null directory, so diskCache is not left null.
            diskCache = new DiskCache(null);
        }

        collectDeviceInfo();
    }
}
