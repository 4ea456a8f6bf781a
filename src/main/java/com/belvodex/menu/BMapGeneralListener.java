/*
 * Receives map manager callbacks for network and permission state; both handlers ignore the error
 * code.
 */
package com.belvodex.menu;

import com.baidu.mapapi.MKGeneralListener;

final class BMapGeneralListener implements MKGeneralListener {

  BMapGeneralListener(Application app) {
    this.app = app;
  }

  @Override
  public final void onGetNetworkState(int iError) {
  }

  @Override
  public final void onGetPermissionState(int iError) {
  }

  final Application app;
}
