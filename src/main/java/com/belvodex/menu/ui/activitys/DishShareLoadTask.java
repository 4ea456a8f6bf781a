/*
 * Fetches OCR history texts for an order raw id in the background. When any come back it stores
 * them on the activity, hides the loading overlay, clears the share layout and posts
 * DishShareItemsRunnable to fill it.
 */
package com.belvodex.menu.ui.activitys;

import android.os.AsyncTask;

import com.belvodex.menu.R;
import com.belvodex.menu.common.ServiceLocator;

import java.util.List;

final class DishShareLoadTask extends AsyncTask
{
  final OrderHistoryDetailActivity activity;

  DishShareLoadTask(OrderHistoryDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  protected final Object doInBackground(Object[] objects)
  {
    String[] params = (String[]) objects;
    List<String> result = null;
    // Only the first string parameter is used; with none, the result stays null and the error
    // branch runs.
    if ((params != null) && (params.length > 0))
    {
      result = ServiceLocator.getLogService().getOcrHistory(params[0]);
    }
    return result;
  }

  @Override
  protected final void onPostExecute(Object object)
  {
    List<String> result = (List<String>)object;
    if ((result != null) && (result.size() > 0))
    {
      this.activity.shareTexts = result;
      this.activity.loadingView.hide();
      this.activity.shareLayout.removeAllViews();
      this.activity.shareLayout.post(new DishShareItemsRunnable(this, result));
    }
    else
    {
      // An empty or null list shows the error text only when showPrompt is set; otherwise the
      // loading overlay stays.
      if (this.activity.showPrompt)
    	  this.activity.loadingView.showErrorRes(R.string.public_loading_msg_error);
    }
  }
}
