/*
 * Loads the coupon list in the background and fills the owning CouponListActivity with it. The
 * first argument given to execute is sent to the settings service. onPreExecute shows the loading
 * view, and onPostExecute uses the returned bean to show the list, a no-data message or an error.
 */
package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.R;
import com.belvodex.menu.beans.CouponListBean;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.common.task.BaseAsyncTask;
import com.dortefen.android.lib.util.commons.ServiceException;
import com.dortefen.appcommons.exception.ResponseException;

import java.io.IOException;

/**
 * 获取优惠券列表
 */
final class CouponListTask extends BaseAsyncTask {

	/**
	 * Activity whose loadingView, coupons list and couponAdapter are updated on the UI thread.
	 */
	final CouponListActivity activity;

	CouponListTask(CouponListActivity activity) {
		this.activity = activity;
	}

	/**
	 * 获取数据
	 */
	private static CouponListBean fetchCoupons(String... params) {
		// Stays null when any of the three caught exceptions is thrown, and onPostExecute then
		// shows the default error view.
		CouponListBean checkCouponResult = null;
		try {
			checkCouponResult = ServiceLocator.getSettingsService().getCouponList(
					params[0]);
		} catch (ResponseException e) {
			e.printStackTrace();
		} catch (ServiceException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return checkCouponResult;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// The cast only succeeds when execute was given a String array, and params[0] must exist.
		return fetchCoupons((String[]) params);
	}

	@Override
	protected final void onPreExecute() {
		activity.loadingView.showDefaultLoading();
	}

	@Override
	protected final void onPostExecute(Object obj) {
		CouponListBean couponListBean = (CouponListBean) obj;
		// Status 0 adds the fetched coupons to whatever the list already holds rather than
		// replacing it.
		if (couponListBean != null && couponListBean.getStatus() == 0) {
			activity.loadingView.hide();
			activity.coupons.addAll(couponListBean.getCouponList());
			activity.couponAdapter.notifyDataSetChanged();
		} else if (couponListBean != null && couponListBean.getStatus() == 1) {
			activity.loadingView.showErrorRes(R.string.public_loading_no_data);
		} else {
			// Reached for a null bean or for any status other than 0 and 1.
			activity.loadingView.showDefaultError(true);
		}
	}
}
