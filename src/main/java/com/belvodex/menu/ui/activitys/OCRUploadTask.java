/*
 * Uploads the OCR bitmap as a JPEG and handles the parsed order. A loading view is shown while the
 * task runs. Afterwards the task recycles the bitmap and then either opens EditDishesActivity with
 * the order, shows a network error when nothing came back, or shows an error dialog handled by
 * OCRErrorDialogCallback. Each outcome is logged as ocr_paint_submit_in with code 1, 2 or 3.
 */
package com.belvodex.menu.ui.activitys;

import android.graphics.Bitmap;

import com.belvodex.menu.R;
import com.belvodex.menu.beans.OrderBean;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.common.task.BaseAsyncTask;
import com.belvodex.menu.ui.views.CommonDialog;

import java.io.ByteArrayOutputStream;

final class OCRUploadTask extends BaseAsyncTask {
	final OCRBuildActivity activity;
    private Bitmap bitmap;

	public OCRUploadTask(OCRBuildActivity activity, Bitmap bitmap) {
		this.activity = activity;
		this.bitmap = bitmap;
	}
	
	@Override
    protected Object doInBackground(Object[] params) {
        OrderBean orderBean = null;
        
        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The bitmap is compressed at JPEG quality 50 before upload; a null bitmap skips the
            // request and the task returns null.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            byte[] data = baos.toByteArray();
            String sizeInfo = "upload size = " + data.length;
            
            orderBean = ServiceLocator.getLogService().parseOrderFromImage(data);
        }
        
        return orderBean;
    }

	protected void onPreExecute() {
	    activity.loadingView3.showLoading(R.string.ocr_build_loading);
    }

	protected void onPostExecute(Object t) {
		OrderBean orderBean = (OrderBean) t;
		activity.loadingView3.hide();
		if (bitmap != null) {
		    // The task owns this bitmap: it is recycled and cleared once the result arrives, so
		    // callers must not keep using the bitmap they passed in.
		    bitmap.recycle();
		    bitmap = null;
		}
		
		// Success needs status 0 and at least one dish; status 0 with an empty or missing dish
		// list still goes to the error branch.
		if (orderBean != null && orderBean.getStatus() == 0
		        && orderBean.getDishes() != null
		        && orderBean.getDishes().size() > 0) {
		    EditDishesActivity.start(activity, orderBean);
		    EventTracker.trackEvent(activity.getBaseContext(), "ocr_paint_submit_in", "1");
		} else {
		    // Failure codes: 2 for status 1, and 3 for anything else, including a null result.
		    if (orderBean != null && orderBean.getStatus() == 1){
		        EventTracker.trackEvent(activity.getBaseContext(), "ocr_paint_submit_in", "2");
		    } else {
		        EventTracker.trackEvent(activity.getBaseContext(), "ocr_paint_submit_in", "3");
		    }
		    
		    // A null bean means the request returned nothing and is shown as a network error; any
		    // other failed bean opens the redraw-or-retake dialog.
		    if (orderBean == null) {
		        activity.showNetworkError();
		    } else {
		        CommonDialog dialog = new CommonDialog(activity,
		                R.string.ocr_build_error, R.string.ocr_build_error_btn,
		                R.string.ocr_build_error_btn1);
		        dialog.setDialogTitle(activity.getString(R.string.dialog_title));
		        dialog.setTwoButtonListener(new OCRErrorDialogCallback(this, dialog));
		        dialog.show();
		    }
		}
    }
}
