package com.belvodex.menu.business.dispatch;

import android.content.Context;
import android.text.TextUtils;

import com.belvodex.menu.beans.LocationRestaurantBean;
import com.belvodex.menu.beans.RestaurantBean;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.common.task.BaseAsyncTask;

final class LocationLookupTask
  extends BaseAsyncTask
{
  final LaunchPushHandler owner;
  private Context context;
  
  public LocationLookupTask(LaunchPushHandler paramDispatcher, Context paramContext)
  {
    this.owner = paramDispatcher;
    this.context = paramContext;
  }
  
  /**
   * Returns null when either of the first two arguments is empty or the service call throws; the
   * third is not checked.
   */
  private static LocationRestaurantBean fetchLocation(String... paramVarArgs)
  {
    LocationRestaurantBean localObject = null;
    try
    {
      if ((!TextUtils.isEmpty(paramVarArgs[0])) && (!TextUtils.isEmpty(paramVarArgs[1]))) {
        localObject = ServiceLocator.getCacheService().getNearbyRestaurants(paramVarArgs[0], paramVarArgs[1], paramVarArgs[2]);
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return localObject;
  }
  
  @Override
  protected final Object doInBackground(Object[] paramArrayOfObject)
  {
    // The cast relies on the caller passing a String[] to execute.
    return fetchLocation((String[])paramArrayOfObject);
  }
  
  @Override
  protected final void onPostExecute(Object paramObject)
  {
    LocationRestaurantBean localBean = (LocationRestaurantBean)paramObject;
    // A null bean, a null list and an empty list all end in a null report.
    if ((localBean != null) && (localBean.getRestaurantinfolist() != null) && (localBean.getRestaurantinfolist().size() > 0))
    {
      // join the restaurant names into one string
      String str = "";
      for (int i = 0; i < localBean.getRestaurantinfolist().size(); i++)
      {
        str = str + ((RestaurantBean)localBean.getRestaurantinfolist().get(i)).getCtname();
        // The separator goes only between names, so A, B and C give "A、B、C".
        if (i != localBean.getRestaurantinfolist().size() - 1) {
          str = str + "、";
        }
      }
      this.owner.notifyWithAlert(str, this.context);
      return;
    }
    this.owner.notifyWithAlert(null, this.context);
  }
}
