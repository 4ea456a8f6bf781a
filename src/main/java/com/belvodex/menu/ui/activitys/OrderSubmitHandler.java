/*
 * Receives the outcome of placing an order as a Long order id in msg.obj, where -1 means failure.
 * It re-enables the submit view, then either follows a success path or shows a failure toast. The
 * context is held weakly, so once it is gone only the view is re-enabled.
 */
package com.belvodex.menu.ui.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.belvodex.menu.Application;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.service.OrderSyncService;
import com.dortefen.android.lib.util.commons.ToastUtils;

import java.lang.ref.WeakReference;

final class OrderSubmitHandler extends Handler {
	final PreOrderDetailActivity activity;
    private View view;
    private WeakReference<Context> contextRef;
    OrderSubmitHandler(PreOrderDetailActivity activity, View view, Context context) {
        
    	this.activity = activity;
    	
        this.view = view;
        this.contextRef = new WeakReference<Context>(context);
    }

    public final void handleMessage(Message msg) {
        view.setClickable(true);
        Context context = contextRef.get();
        if (context != null) {
        	
        	// msg.obj must be a Long. Unboxing a null throws a NullPointerException, and any other
        	// type fails the cast.
        	long orderId = (Long) msg.obj;
        	if (orderId != -1) {
        		// With forResult, RESULT_OK is returned and the activity closes. Otherwise the
        		// order id is saved as the current order id and FinalOrderActivity opens. Both paths
        		// start OrderSyncService.
        		if (activity.forResult) {
        			activity.setResult(Activity.RESULT_OK);
        			activity.finish();
        		} else {
        			EventTracker.trackEvent(context, "selected_order");
        			// Only the non-result path stores the id as the current order and logs
        			// "selected_order". The forResult path leaves the current order id unchanged.
        			Application.setCurrentOrderId(orderId);
        			context.startActivity(new Intent(context, FinalOrderActivity.class));
				}
        		context.startService(new Intent(context, OrderSyncService.class));
			} else {
                ToastUtils.showToast(context, "下单失败");
			}
        }
    }
}
