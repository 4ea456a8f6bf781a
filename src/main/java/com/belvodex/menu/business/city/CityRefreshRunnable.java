/*
 * Background job that CityManager queues on a forced city change; run calls the account service's
 * isServiceEnabled check.
 */
package com.belvodex.menu.business.city;

import com.belvodex.menu.common.ServiceLocator;

final class CityRefreshRunnable implements Runnable {
  final CityManager cityManager;

  CityRefreshRunnable(CityManager cityManager) {
    this.cityManager = cityManager;
  }

  @Override
  public final void run() {
    ServiceLocator.getAccountService().isServiceEnabled();
  }
}
