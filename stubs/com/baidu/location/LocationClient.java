// Stand-in for the Baidu location SDK's LocationClient (com.baidu.location). It reports the host's
// location: the last known location of Android's GPS provider (locType 61) or else of its network
// provider (locType 161), read from LocationManager (Robolectric's ShadowLocationManager lets a test
// or the start set it). With no location it reports locType 167 at 0,0, which callers treat as
// failure. Results reach the registered listeners on the main looper after start(); with a scan span
// of 1000 ms or more they repeat until stop(). Coordinates are passed on as the host gives them
// (whatever coorType says). Address fields (option addrType "all") come from the Location's extras
// "address", "city", "cityCode", "street", else from android.location.Geocoder.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LocationClient {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private String accessKey;
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = locate();
            for (BDLocationListener listener : listeners) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option != null ? option : new LocationClientOption();
    }

    /** The app's Baidu key; kept, no service checks it here. */
    public void setAK(String accessKey) {
        this.accessKey = accessKey;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /** Starts locating: the first result is posted to the main looper at once. */
    public void start() {
        handler.removeCallbacks(report);
        started = true;
        handler.post(report);
    }

    /** Stops locating; results not yet delivered are dropped. */
    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    BDLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = lastKnown(manager, LocationManager.GPS_PROVIDER);
        int type = BDLocation.TYPE_GPS;
        if (fix == null) {
            fix = lastKnown(manager, LocationManager.NETWORK_PROVIDER);
            type = BDLocation.TYPE_NETWORK;
        }
        if (fix == null) {
            return new BDLocation(BDLocation.TYPE_NONE, 0, 0, null, null, null, null);
        }
        if (!"all".equals(option.addrType)) {
            return new BDLocation(type, fix.getLatitude(), fix.getLongitude(), null, null, null, null);
        }
        Bundle extras = fix.getExtras() != null ? fix.getExtras() : new Bundle();
        Address address = extras.containsKey("city") ? null : geocode(fix);
        String addr = pick(extras, "address", address == null ? null : address.getAddressLine(0));
        String city = pick(extras, "city", address == null ? null : address.getLocality());
        String street = pick(extras, "street", address == null ? null : address.getThoroughfare());
        String code = pick(extras, "cityCode", address == null || address.getExtras() == null
                ? null : address.getExtras().getString("cityCode"));
        return new BDLocation(type, fix.getLatitude(), fix.getLongitude(), addr, city, code, street);
    }

    private static Location lastKnown(LocationManager manager, String provider) {
        try {
            return manager == null ? null : manager.getLastKnownLocation(provider);
        } catch (RuntimeException e) { // no permission or no such provider
            return null;
        }
    }

    @SuppressWarnings("deprecation")
    private Address geocode(Location fix) {
        try {
            if (!Geocoder.isPresent()) {
                return null;
            }
            List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            return found == null || found.isEmpty() ? null : found.get(0);
        } catch (Exception e) { // IOException: no geocoding service
            return null;
        }
    }

    private static String pick(Bundle extras, String key, String fallback) {
        String value = extras.getString(key);
        return value != null ? value : fallback;
    }
}
