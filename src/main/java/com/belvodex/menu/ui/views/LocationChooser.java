/*
 * Starts a city-location lookup and reports the result through a LoadingOverlay and a
 * LocatedCallback. locate checks the network first. With a connection it hands a
 * ChooserLocationListener to CityHelper; without one it only logs eventKey with sourceCode. The
 * listener reads these package-private fields directly.
 */
package com.belvodex.menu.ui.views;

import android.app.Activity;

import com.belvodex.menu.R;
import com.belvodex.menu.common.CityHelper;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.common.LocationCallback;

public final class LocationChooser
{
  String eventKey = "restaurant_enter_locate";
  int sourceCode = 3;
  Activity activity;
  LocatedCallback listener;
  LoadingOverlay dialog;
  private LocationCallback callback = new ChooserLocationListener(this);

  public LocationChooser(Activity activity, LoadingOverlay loadingOverlay, LocatedCallback listener)
  {
    this.activity = activity;
    this.listener = listener;
    this.dialog = loadingOverlay;
  }

  static void showNetworkError(LocationChooser chooser)
  {
    chooser.dialog.showLocationNetworkError();
  }

  public final void locate()
  {
    if (this.dialog.checkNetwork())
      CityHelper.observeCityLocation(this.activity, true, this.callback);
    else
      EventTracker.trackEvent(this.activity, this.eventKey, "" + this.sourceCode);
  }

  public final void setEventKey(String eventKey)
  {
    this.eventKey = eventKey;
    // Setting a custom event key also changes the tracked code from the default 3 to 2.
    this.sourceCode = 2;
  }

  public final void showNotSupported(String cityName)
  {
    this.dialog.showError(this.activity.getResources().getString(R.string.chooser_location_not_support, new Object[] { cityName }), false, null);
  }
}
