/*
 * Background task that sends a coupon to a phone number through the settings service's
 * exchangeCoupon call and shows the outcome on the coupon detail screen. onPreExecute logs the
 * tap, disables the confirm button and shows a sending tip. doInBackground makes the request.
 * onPostExecute re-enables the button, logs success or failure and sets the matching tip; on
 * success it also posts HideViewRunnable after one second.
 */
package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.R;
import com.belvodex.menu.beans.BaseRequestResultBean;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.common.task.BaseAsyncTask;
import com.dortefen.android.lib.util.commons.ServiceException;
import com.dortefen.appcommons.exception.ResponseException;

import java.io.IOException;

final class CouponSendPhoneTask extends BaseAsyncTask {
	final CouponDetailActivity activity;
	
	CouponSendPhoneTask(CouponDetailActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * 优惠券发送到手机
	 */
	private static BaseRequestResultBean requestCouponSend(String... args) {
		BaseRequestResultBean bean = null;
		try {
			bean = ServiceLocator.getSettingsService().exchangeCoupon(args[0], args[1],
					args[2]);
		} catch (ResponseException e1) {
			e1.printStackTrace();
		} catch (ServiceException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return bean;
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		// The params must really be a String[] at runtime, because they are cast before the call.
		return requestCouponSend((String[])params);
	}
	
	@Override
	protected void onPreExecute() {
		EventTracker.trackEvent(activity.getApplicationContext(), "coupon_sendphone");
		activity.telConfirmButton.setEnabled(false);
		activity.telTips.setText(R.string.coupon_detail_sending);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		BaseRequestResultBean bean = (BaseRequestResultBean) result;
		activity.telConfirmButton.setEnabled(true);
		// Both a null bean (the request threw) and any nonzero status take the failure branch,
		// logged as "2"; only status 0 is logged as "1".
		if (bean != null && bean.getStatus() == 0) {
			EventTracker.trackEvent(activity.getApplicationContext(), "coupon_sendphone_in", "1");
			activity.telTips.setText(R.string.coupon_detail_send_success);
			activity.telLayout.postDelayed(new HideViewRunnable(this), 1000L);
		} else {
			EventTracker.trackEvent(activity.getApplicationContext(), "coupon_sendphone_in", "2");
			activity.telTips.setText(R.string.coupon_detail_send_fail);
		}
	}
}
