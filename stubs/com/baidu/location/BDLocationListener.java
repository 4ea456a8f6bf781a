// Stand-in for the Baidu location SDK's BDLocationListener (com.baidu.location): the callback a
// LocationClient reports each fix (or failure) to. Written from the app's callers.
package com.baidu.location;

public interface BDLocationListener {

    /** One locating result; see BDLocation.getLocType for success and failure codes. */
    void onReceiveLocation(BDLocation location);

    /** Nearby-POI result; this stand-in never looks up POIs, so it is not called. */
    void onReceivePoi(BDLocation location);
}
