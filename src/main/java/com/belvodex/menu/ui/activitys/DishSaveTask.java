/*
 * Looks up the current order in the background, sends OCR feedback with that order's raw id and
 * the restaurant's id and name, and hands the reply to onPostExecute. A reply with status 0 writes
 * the restaurant name into the current order's note; the other statuses only log.
 */
package com.belvodex.menu.ui.activitys;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.belvodex.menu.Application;
import com.belvodex.menu.beans.BaseRequestResultBean;
import com.belvodex.menu.beans.OrderBean;
import com.belvodex.menu.beans.RestaurantBean;
import com.belvodex.menu.common.ServiceLocator;

final class DishSaveTask extends AsyncTask{
	final OrderHistoryDetailActivity activity;
	public DishSaveTask(OrderHistoryDetailActivity activity, Context context,
			RestaurantBean restaurant) {
		this.activity = activity;
		this.context = context;
		this.restaurant = restaurant;
	}

	Context context;
	RestaurantBean restaurant;
	/**
	 * Stays 0 when no order matches the current order id, so saveOrder then receives "0".
	 */
	long raw_id = 0l;
	@Override
	protected Object doInBackground(Object[] params) {
		// The order is looked up again here by the current order id, so a missing order leaves
		// raw_id at 0.
		OrderBean order = ServiceLocator.getMenuService(context).getOrderById(Application.getCurrentOrderId());
		if(order!=null){
			raw_id = order.getRaw_id();
		}
		// The raw id goes out as decimal text, e.g. 123 becomes "123"; the returned bean reaches
		// onPostExecute.
		return ServiceLocator.getLogService().submitOcrFeedback(raw_id + "", restaurant.getId(), restaurant.getCtname());
	}

	@Override
	protected void onPostExecute(Object result) {
		BaseRequestResultBean resultBean = (BaseRequestResultBean) result;
		if (resultBean != null) {
			
			// Status 0 is the only case that changes local data. Status 1 and every other status
			// only log, and a null result does nothing.
			if (resultBean.getStatus() == 0) {
				ServiceLocator.getMenuService(context).updateOrderNote(Application.getCurrentOrderId(), restaurant.getCtname());
				Log.v("EditDishesAcitivty", "save success");
			} else if (resultBean.getStatus() == 1) {
				Log.v("EditDishesAcitivty", "save success,but no back data");
			}else {
				Log.v("EditDishesAcitivty", "save fall");
			}
		}
	}
}
