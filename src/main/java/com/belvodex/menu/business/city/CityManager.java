/*
 * Switches the app to a city. With forceReload it first empties the shared restaurant and
 * selection caches, broadcasts a city-change action and queues a background refresh. In every case
 * it then restarts the restaurant load task.
 */
package com.belvodex.menu.business.city;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.belvodex.menu.Application;
import com.dortefen.android.lib.util.commons.BackgroundExecutor;
import com.dortefen.android.lib.util.commons.AsyncTaskHelper;

public final class CityManager {
  /**
   * Stored on each changeCity call and read by RestaurantLoadTask when it finishes, so it must be
   * set before the task is started.
   */
  Context context;
  private RestaurantLoadTask task;

  private static CityManager instance = null;

  private CityManager() {
  }

  public static CityManager getInstance() {
    if (instance == null) {
      instance = new CityManager();
    }
    return instance;
  }

  public final void changeCity(Context ctx, boolean forceReload) {
    context = ctx;
    if (forceReload) {
      Application.getRestaurantsByType().clear();
      Application.getSelectionStates().clear();
      LocalBroadcastManager.getInstance(ctx).sendBroadcast(new Intent("com.belvodex.menu.action.change_city"));
      BackgroundExecutor.getInstance().execute(new CityRefreshRunnable(this));
    }
    // Cancels the previous load before a fresh one is started with the same forceReload flag.
    AsyncTaskHelper.cancelTask(task);
    task = new RestaurantLoadTask(this);
    task.execute(new Boolean[] { forceReload });
  }
}
