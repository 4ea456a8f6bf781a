/*
 * Handles the result of saving a new order on the UI thread, with message.obj carrying the order
 * id and -1 meaning failure. On success it stores the id, opens FinalOrderActivity and starts
 * OrderSyncService. In every case it makes the next button clickable again, which ends the lock
 * that submitOrder set.
 */
package com.belvodex.menu.ui.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.belvodex.menu.Application;
import com.belvodex.menu.service.OrderSyncService;
import com.dortefen.android.lib.util.commons.ToastUtils;

import java.lang.ref.WeakReference;

final class OrderResultHandler extends Handler {
	private View button;
	/**
	 * Held weakly so that a pending message does not keep a finished activity in memory.
	 */
	private WeakReference<Context> contextRef;

	OrderResultHandler(View btn, Context activity) {
		this.button = btn;
		this.contextRef = new WeakReference<Context>(activity);

	}

	@Override
	public final void handleMessage(Message message) {
		Context activity = this.contextRef.get();
		if (activity != null) {
			// message.obj must be a non-null Long; unboxing anything else throws.
			long orderId = (Long) message.obj;
			if (orderId == -1) {
				ToastUtils.showToast(activity,
						"下单失败");
			} else {
				Application.setCurrentOrderId(orderId);
				// The stored context must be an Activity for this cast to succeed.
				FinalOrderActivity.start((Activity) activity);
				Intent serviceIntent = new Intent(activity,
						OrderSyncService.class);
				activity.startService(serviceIntent);
			}
		}
		// Runs even when the activity is gone, so the button is never left disabled.
		this.button.setClickable(true);
	}
}
