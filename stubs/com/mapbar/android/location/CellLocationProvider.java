// Stand-in for the Mapbar SDK's CellLocationProvider (com.mapbar.android.location), as
// LocationMapbar calls it. enableLocation() reads the host's last known location from Android's
// LocationManager (network provider, else GPS; Robolectric's ShadowLocationManager lets a test set
// it) and reports it to the added listeners on the main looper. With no location nothing is
// reported, and the caller's own timeout answers.
package com.mapbar.android.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

public class CellLocationProvider {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, LocationListener> listeners = new LinkedHashMap<String, LocationListener>();
    private int nextKey;
    private boolean enabled;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            Location fix = enabled ? locate() : null;
            if (fix == null) {
                return;
            }
            for (LocationListener listener : listeners.values().toArray(new LocationListener[0])) {
                listener.onLocationChanged(fix);
            }
        }
    };

    public CellLocationProvider(Context context) {
        this.context = context;
    }

    /** Returns the key that removeLocationListener takes. */
    public String addLocationListener(LocationListener listener) {
        String key = "listener-" + (++nextKey);
        listeners.put(key, listener);
        return key;
    }

    public void removeLocationListener(String key) {
        listeners.remove(key);
    }

    public void enableLocation() {
        enabled = true;
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void disableLocation() {
        enabled = false;
        handler.removeCallbacks(report);
    }

    private Location locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = lastKnown(manager, LocationManager.NETWORK_PROVIDER);
        return fix != null ? fix : lastKnown(manager, LocationManager.GPS_PROVIDER);
    }

    private static Location lastKnown(LocationManager manager, String provider) {
        try {
            return manager == null ? null : manager.getLastKnownLocation(provider);
        } catch (RuntimeException e) { // no permission or no such provider
            return null;
        }
    }
}
