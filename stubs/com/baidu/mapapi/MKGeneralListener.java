// Stand-in for the Baidu map SDK's MKGeneralListener (com.baidu.mapapi): the engine's network and
// key-permission state callback given to BMapManager.init. Written from the app's callers.
package com.baidu.mapapi;

public interface MKGeneralListener {

    void onGetNetworkState(int iError);

    void onGetPermissionState(int iError);
}
