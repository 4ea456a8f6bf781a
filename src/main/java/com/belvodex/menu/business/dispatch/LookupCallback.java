/*
 * Receives the outcome of a location request and turns it into either a restaurant lookup or an
 * empty alert for the LaunchPushHandler.
 */
package com.belvodex.menu.business.dispatch;

import android.content.Context;

import com.belvodex.menu.business.LocationInfo;
import com.belvodex.menu.common.LocationCallback;

final class LookupCallback
  implements LocationCallback
{
  final LaunchPushHandler owner;
  final Context context;
  
  LookupCallback(LaunchPushHandler owner, Context context)
  {
    this.owner = owner;
    this.context = context;
  }
  
  @Override
  public final void onEmpty()
  {
    this.owner.notifyWithAlert(null, this.context);
  }
  
  /**
   * A failed request shows no alert at all, unlike onEmpty.
   */
  @Override
  public final void onFailure() {}
  
  @Override
  public final void onSuccess(LocationInfo info)
  {
    // A disabled city starts no lookup and raises no alert.
    if (info.isCityEnabled()) {
      // The order matters: LocationLookupTask reads latitude, longitude and city id at indices 0, 1
      // and 2.
      new LocationLookupTask(this.owner, this.context).execute(new String[] { info.getLatitude(), info.getLongitude(), info.getCityId() });
    }
  }
}
