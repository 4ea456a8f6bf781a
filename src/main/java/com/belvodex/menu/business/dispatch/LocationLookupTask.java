/*
 * Looks up restaurants near a position off the main thread and reports the result to a
 * LaunchPushHandler. LookupCallback starts it with latitude, longitude and city id. The background
 * step asks the cache service for nearby restaurants, and the UI step joins their names into one
 * string for notifyWithAlert, or passes null when nothing was found.
 */
package com.belvodex.menu.business.dispatch;

import android.content.Context;
import android.text.TextUtils;

import com.belvodex.menu.beans.LocationRestaurantBean;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.common.task.BaseAsyncTask;

final class LocationLookupTask
  extends BaseAsyncTask
{
  final LaunchPushHandler owner;
  private Context context;
  
  public LocationLookupTask(LaunchPushHandler owner, Context context)
  {
    this.owner = owner;
    this.context = context;
  }
  
  /**
   * Needs at least three params. A missing latitude or longitude returns null without calling the
   * service, and any exception from the service is printed and also yields null.
   */
  private static LocationRestaurantBean fetchLocation(String... params)
  {
    LocationRestaurantBean bean = null;
    try
    {
      if ((!TextUtils.isEmpty(params[0])) && (!TextUtils.isEmpty(params[1]))) {
        bean = ServiceLocator.getCacheService().getNearbyRestaurants(params[0], params[1], params[2]);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return bean;
  }
  
  @Override
  protected final Object doInBackground(Object[] params)
  {
    // The cast holds only if the array given to execute is itself a String[], as LookupCallback
    // passes it.
    return fetchLocation((String[])params);
  }
  
  @Override
  protected final void onPostExecute(Object result)
  {
    LocationRestaurantBean bean = (LocationRestaurantBean)result;
    if ((bean != null) && (bean.getRestaurantinfolist() != null) && (bean.getRestaurantinfolist().size() > 0))
    {
      // join the restaurant names into one string
      String names = "";
      for (int i = 0; i < bean.getRestaurantinfolist().size(); i++)
      {
        names = names + bean.getRestaurantinfolist().get(i).getCtname();
        // The separator is left off after the last name, so names A, B and C give "A、B、C".
        if (i != bean.getRestaurantinfolist().size() - 1) {
          names = names + "、";
        }
      }
      this.owner.notifyWithAlert(names, this.context);
      return;
    }
    this.owner.notifyWithAlert(null, this.context);
  }
}
