/*
 * Crops and detects text in a captured image in the background, then turns the outcome into the
 * activity's view state. onPreExecute shows the loading tips, and doInBackground hands the first
 * byte array to OCRDetectorActivity.cropAndDetect. onPostExecute hides the tips and every detail
 * section, then branches: null gives the network error dialog, status 2 an error text, status 1 a
 * no-data text, and any other status is stored and shown. Each branch records an analytics event,
 * and resetRequesting runs at the end.
 */
package com.belvodex.menu.ui.activitys;

import android.text.TextUtils;
import android.view.View;

import com.belvodex.menu.R;
import com.belvodex.menu.beans.OCRDetectorBean;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.common.task.BaseAsyncTask;

public final class OCRDetectTask extends BaseAsyncTask
{
  final OCRDetectorActivity activity;

  public OCRDetectTask(OCRDetectorActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Only the first byte array is passed on. Any exception from the detector becomes null, which
   * onPostExecute treats as a failed request and answers with the network error dialog.
   */
  private OCRDetectorBean detect(byte[]... params)
  {
    try
    {
      return OCRDetectorActivity.cropAndDetect(this.activity, params[0]);
    }
    catch (Exception e)
    {
    }
    return null;
  }

  @Override
  protected final Object doInBackground(Object[] objects)
  {
		return detect((byte[][])objects);
  }

  @Override
  protected final void onPostExecute(Object object)
  {
		OCRDetectorBean result = (OCRDetectorBean)object;
		String msg = "cut time6 = " + (System.currentTimeMillis() - this.activity.startTime);
		
		// Every detail section and the web button are hidden and the section views cleared before
		// branching. This way nothing from an earlier detection stays on screen when this one
		// fails or finds no data.
		this.activity.loadingTips.setVisibility(View.INVISIBLE);
		this.activity.nameLayout.setVisibility(View.GONE);
		this.activity.heatLayout.setVisibility(View.GONE);
		this.activity.materialLayout.setVisibility(View.GONE);
		this.activity.commentsLayout.setVisibility(View.GONE);
		this.activity.descLayout.setVisibility(View.GONE);
		this.activity.sectionViews.clear();
		this.activity.webviewButton.setVisibility(View.GONE);
		
		if ((result == null) || (result.getStatus() == 2))
		{
		    // A push message with a non-empty URL sends tracking to free_ocr. Otherwise
		    // detector_ocr_in is sent along with resId, with a fourth value of "2" when resName is
		    // empty and "1" when it is set.
		    if ((this.activity.pushMessage != null) && (!TextUtils.isEmpty(this.activity.pushMessage.getUrl()))) {
		        // In this failure branch, free_ocr records null as "4" and status 2 as "3";
		        // detector_ocr_in records both as "3".
		        if (result == null) {
		            EventTracker.trackEvent(this.activity.getBaseContext(), "free_ocr", "4");
		        } else {
		            EventTracker.trackEvent(this.activity.getBaseContext(), "free_ocr", "3");
		        }
		    }
		    else if (TextUtils.isEmpty(this.activity.resName)) {
		        EventTracker.trackEvent(this.activity.getBaseContext(), "detector_ocr_in", "3", "2", this.activity.resId);
		    } else {
		        EventTracker.trackEvent(this.activity.getBaseContext(), "detector_ocr_in", "3", "1", this.activity.resId);
		    }
		    // Only a null result offers a retry in the network error dialog; status 2 shows the
		    // error text instead.
		    if (result == null)
		    {
		        OCRDetectorActivity.showNetworkErrorDialog(this.activity);
		    }
		    else
		    {
		        this.activity.errorTips.setVisibility(View.VISIBLE);
		        this.activity.errorTips.setText(R.string.ocr_detector_error);
		    }
		}
		else
		{
				// result is non-null here. Status 1 is tracked as "2" and shows the no-data text.
				if ((result != null) && (result.getStatus() == 1))
				{
						if ((this.activity.pushMessage != null) && (!TextUtils.isEmpty(this.activity.pushMessage.getUrl()))) {
								EventTracker.trackEvent(this.activity.getBaseContext(), "free_ocr", "2");
						}
						else if (TextUtils.isEmpty(this.activity.resName)) {
								EventTracker.trackEvent(this.activity.getBaseContext(), "detector_ocr_in", "2", "2", this.activity.resId);
						} else {
								EventTracker.trackEvent(this.activity.getBaseContext(), "detector_ocr_in", "2", "1", this.activity.resId);
						}
						this.activity.errorTips.setVisibility(View.VISIBLE);
						this.activity.errorTips.setText(R.string.ocr_detector_nodata);
				}
				else
				{
						// Success is tracked as "1" under either event. For example, status 0
						// reaches this branch, since only 1 and 2 are handled before it.
						if ((this.activity.pushMessage != null) && (!TextUtils.isEmpty(this.activity.pushMessage.getUrl()))) {
								EventTracker.trackEvent(this.activity.getBaseContext(), "free_ocr", "1");
						}
						else if (TextUtils.isEmpty(this.activity.resName)) {
								EventTracker.trackEvent(this.activity.getBaseContext(), "detector_ocr_in", "1", "2", this.activity.resId);
						} else {
								EventTracker.trackEvent(this.activity.getBaseContext(), "detector_ocr_in", "1", "1", this.activity.resId);
						}
						// Any other status is treated as a result to show.
						this.activity.errorTips.setVisibility(View.GONE);
						this.activity.result = result;
						OCRDetectorActivity.showResult(this.activity, this.activity.result);
						
						// The web button, hidden above, returns only for a shown result that came
						// from a push message with a URL.
						if ((this.activity.pushMessage != null) && (!TextUtils.isEmpty(this.activity.pushMessage.getUrl()))) {
								this.activity.webviewButton.setVisibility(View.VISIBLE);
						}
				}
		}
		
		// Runs on every path, so the next tap can take a picture again.
		OCRDetectorActivity.resetRequesting(this.activity);
  }

  @Override
  protected final void onPreExecute()
  {
    super.onPreExecute();
    // These loading tips are hidden again at the start of onPostExecute on every path.
    this.activity.loadingTips.setVisibility(View.VISIBLE);
  }
}
