package com.belvodex.menu.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

/**
 * The host's location as the Baidu location stand-in reads it: the network provider's last known
 * location, with the city and address in its extras.
 */
public final class HostLocation {

    private HostLocation() {
    }

    public static void set(double lat, double lng, String city, String address) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        Bundle extras = new Bundle();
        extras.putString("city", city);
        extras.putString("address", address);
        fix.setExtras(extras);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
    }
}
