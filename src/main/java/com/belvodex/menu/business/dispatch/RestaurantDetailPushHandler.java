/*
 * Builds the destination for restaurant pushes of types 22 to 25 once the message's city is
 * usable. A city id equal to the current location's city is accepted as is. Otherwise it searches
 * the supported-city lists and saves the first match as the current city. If nothing matches, it
 * falls back to the default home intent.
 */
package com.belvodex.menu.business.dispatch;

import android.content.Context;
import android.content.Intent;

import com.belvodex.menu.Application;
import com.belvodex.menu.beans.MessageNotifiyBean.PushMessage;
import com.belvodex.menu.beans.RestaurantBean;
import com.belvodex.menu.beans.SupportCitysInfo;
import com.belvodex.menu.beans.SupportCitysInfo.CitysInfo;
import com.belvodex.menu.beans.SupportCitysInfo.SupportCity;
import com.belvodex.menu.business.SupportDataManager;
import com.belvodex.menu.common.CityHelper;
import com.belvodex.menu.ui.activitys.MenuActivity;
import com.belvodex.menu.ui.activitys.RestaurantNewDetailActivity;

public final class RestaurantDetailPushHandler extends PushMessageHandler {

  public RestaurantDetailPushHandler(PushMessage message) {
    super(message);
  }

  @Override
  public final Intent buildIntent(Context context, PushMessage message) {
    boolean hasCity = false;
    if (message.getCityid() != null && message.getCityid().equals(Application.getAppServices().getLocationInfo().getCityId())) {
      hasCity = true;
    } else {
      SupportCitysInfo cityInfo = SupportDataManager.getInstance().getSupportCitys(context);
      if (cityInfo != null && cityInfo.getSupportcity().size() > 0) {
        for (int i = 0, citySize = cityInfo.getSupportcity().size(); i < citySize; i++) {
          CitysInfo cities = (CitysInfo) cityInfo.getSupportcity().get(i);
          for (SupportCity supportCity : cities.getCitylist()) {
            if (supportCity.getId().equals(message.getCityid())) {
              // Saving the match switches the app's current city before the restaurant screen
              // opens; both loops stop at the first match.
              CityHelper.saveCity(context, supportCity);
              hasCity = true;
              break;
            }
          }
          if (hasCity) {
            break;
          }
        }
      }
    }
    Intent intent = null;
    if (!hasCity) {
      intent = super.buildIntent(context, message);
    } else {
      Application.setReservation((RestaurantBean) null);
      // Codes 23 and 24 build the same MenuActivity intent; a type outside 22 to 25 leaves the
      // intent null, so launch starts nothing.
      switch (message.getMessagetype()) {
      case 22:// 餐厅详情
      {
        intent = new Intent(context, RestaurantNewDetailActivity.class);
        intent.putExtra(RestaurantNewDetailActivity.EXTRA_ID, message.getRestaurantid());
        intent.putExtra(RestaurantNewDetailActivity.EXTRA_NAME, message.getCityid());
        intent.putExtra("hasrestaurant", false);
        break;
      }
      case 23:
        intent = MenuActivity.createIntent(context, 2);
        break;
      case 24:
        intent = MenuActivity.createIntent(context, 2);
        break;
      case 25:
        intent = MenuActivity.createIntent(context, 1);
        break;
      }

    }
    return intent;
  }
}
