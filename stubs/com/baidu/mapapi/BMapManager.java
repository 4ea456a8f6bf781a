// Stand-in for the Baidu map SDK's BMapManager (com.baidu.mapapi): the map engine the app inits
// with its key and starts/stops. Here the engine is local: init reports the key's state to the
// listener (0 when a key is given, -1 when it is empty) and start/stop only track the running state.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

    private boolean initialized;
    private boolean running;

    public BMapManager(Context context) {
    }

    /** Returns whether the engine accepted the key (any non-empty key). */
    public boolean init(String key, MKGeneralListener listener) {
        initialized = key != null && key.length() > 0;
        if (listener != null) {
            listener.onGetPermissionState(initialized ? 0 : -1);
        }
        return initialized;
    }

    public boolean start() {
        running = initialized;
        return running;
    }

    public boolean stop() {
        boolean was = running;
        running = false;
        return was;
    }
}
