/*
 * Relays the result of a city-location lookup to its LocationChooser. An empty result is tracked
 * and then shown as a network error. A found city either closes the overlay and goes to the
 * chooser's LocatedCallback, or is reported as not supported. A failure calls showLoadingRes with
 * a loading string.
 */
package com.belvodex.menu.ui.views;

import com.belvodex.menu.R;
import com.belvodex.menu.business.LocationInfo;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.common.LocationCallback;

final class ChooserLocationListener
  implements LocationCallback
{
  final LocationChooser chooser;

  ChooserLocationListener(LocationChooser chooser)
  {
    this.chooser = chooser;
  }

  @Override
  public final void onEmpty()
  {
    EventTracker.trackEvent(this.chooser.activity, this.chooser.eventKey, "" + this.chooser.sourceCode);
    LocationChooser.showNetworkError(this.chooser);
  }

  @Override
  public final void onSuccess(LocationInfo info)
  {
    // Only an enabled city reaches the listener; any other city becomes a message that names it.
    if (info.isCityEnabled())
    {
      this.chooser.dialog.hide();
      if (this.chooser.listener != null)
        this.chooser.listener.onLocated(info);
    }
    else
    {
      this.chooser.showNotSupported(info.getCityName());
    }
  }

  @Override
  public final void onFailure()
  {
    this.chooser.dialog.showLoadingRes(R.string.chooser_location_loading1);
  }
}
