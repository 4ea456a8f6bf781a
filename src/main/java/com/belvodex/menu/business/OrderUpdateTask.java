/*
 * Rewrites an existing local order's dishes and totals on a background thread. It loads the stored
 * order and its current dish rows, then recomputes total and average price from the new list using
 * the stored people count. updateOrder receives both the new and the previous dish lists.
 * onPostExecute sends the Boolean result to the handler with what 0.
 */
package com.belvodex.menu.business;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.belvodex.menu.api.OrderDao;
import com.belvodex.menu.beans.DishBean;
import com.belvodex.menu.beans.OrderBean;
import com.belvodex.menu.beans.OrderDishBean;
import com.belvodex.menu.common.ServiceLocator;

import java.util.ArrayList;

/**
 * 描述：修改订单，现在默认是修改当前时间
 */
final class OrderUpdateTask extends AsyncTask<Object, Object, Object> {
	@Override
	protected final Object doInBackground(Object[] params) {
		OrderDao ds = ServiceLocator.getMenuService(context);
		// 传进来的都是组好的list，直接写入数据库
		OrderBean currentOrder = ds.getOrderById(orderId);
		if (currentOrder == null) {
			// A missing order returns false, the same value as a failed update.
			return false;
		}
		// The old dishes are read from the database so that updateOrder can compare them with the
		// new ones.
		currentOrder.setDishes(OrderDataHelper.toOrderDishes(ds
				.queryOrderDishesCursor(orderId)));
		currentOrder.setIs_order(isOrder);
		int peopleNum = currentOrder.getPeople_number();

		double totalPrice = OrderDataHelper.totalPrice(dishes);
		double averagePrice = OrderDataHelper.averagePrice(dishes, peopleNum);
		ArrayList<OrderDishBean> orderDishes = new ArrayList<OrderDishBean>();
		for (DishBean dishBean : (ArrayList<DishBean>) dishes) {
			orderDishes.add(OrderDataHelper.toOrderDish(dishBean));
		}
		long addTime = System.currentTimeMillis();
		// A negative raw id sends -1 as the add time instead of the current time. Example: raw id
		// -1 gives addTime -1.
		if (currentOrder.getRaw_id() < 0) {
			addTime = -1;
		}
		boolean retVale = ds.updateOrder(orderId, totalPrice, averagePrice,
                OrderDataHelper.buildClassificationSummary(dishes, false),
                orderDishes, currentOrder.getDishes(), addTime,
				this.isOrder);
		return retVale;
	}

	final Context context;
	final long orderId;
	final int isOrder;
	final ArrayList dishes;
	final Handler handler;

	OrderUpdateTask(Context context, long orderId, ArrayList list,
			Handler handler) {
		this.context = context;
		this.orderId = orderId;
		this.isOrder = 0;
		this.dishes = list;
		this.handler = handler;
	}

	protected final void onPostExecute(Object rs) {
		// Every return path of doInBackground yields a Boolean, so this cast holds.
		Boolean result = (Boolean) rs;

		if (handler != null) {
			Message msg = new Message();
			msg.what = 0;
			msg.obj = result;
			handler.sendMessage(msg);
		}
	}
}
