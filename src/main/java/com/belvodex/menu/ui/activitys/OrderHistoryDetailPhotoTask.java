/*
 * Decides in the background whether the photo button is enabled. When it is not, the task relabels
 * the button and removes its drawables.
 */
package com.belvodex.menu.ui.activitys;

import android.os.AsyncTask;

import com.belvodex.menu.Application;
import com.belvodex.menu.R;
import com.belvodex.menu.common.ServiceLocator;

final class OrderHistoryDetailPhotoTask extends AsyncTask
{
  final OrderHistoryDetailActivity activity;

  OrderHistoryDetailPhotoTask(OrderHistoryDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  protected final Object doInBackground(Object[] objects)
  {
		boolean canPhotograph = false;
  		// An order id of -1 means there is no current order; it disables the button without a
  		// database call. Otherwise the result of isOrderDeleted is used as it is.
  		if (Application.getCurrentOrderId() == -1L)
  		{
  				canPhotograph = false;
  		}
  		else
  		{
  				canPhotograph = ServiceLocator.getMenuService(this.activity)
  					.isOrderDeleted(Application.getCurrentOrderId());
  		}
  		return Boolean.valueOf(canPhotograph);
  }

  @Override
  protected final void onPostExecute(Object object)
  {
    Boolean canPhotograph = (Boolean)object;
    this.activity.photoButton.setEnabled(canPhotograph.booleanValue());
    // Only the disabled case changes text and drawables; an enabled result keeps the button's
    // existing label.
    if (!canPhotograph.booleanValue())
    {
      this.activity.photoButton.setText(this.activity.getString(
      	R.string.order_history_detail_photograph_disable));
      this.activity.photoButton.setCompoundDrawables(null, null, null, null);
    }
  }
}
