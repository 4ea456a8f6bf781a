/*
 * Receives the outcome of an order edit as a Boolean in msg.obj and re-enables the clicked view.
 * On success it either returns RESULT_OK to the caller or opens FinalOrderActivity, then starts
 * OrderSyncService. On failure it shows a toast.
 */
package com.belvodex.menu.ui.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.belvodex.menu.service.OrderSyncService;
import com.dortefen.android.lib.util.commons.ToastUtils;

import java.lang.ref.WeakReference;

final class OrderModifyHandler extends Handler {
	final PreOrderDetailActivity activity;
    private View view;
    /**
     * The context is held weakly, so a pending message does not keep it alive. Once it is cleared,
     * only the view is re-enabled.
     */
    private WeakReference<Context> contextRef;

    OrderModifyHandler(PreOrderDetailActivity activity, View view, Context context) {
        
    	this.activity = activity;
    	
        this.view = view;
        this.contextRef = new WeakReference<Context>(context);
    }

    public final void handleMessage(final Message msg) {
        // Runs before the context check, so the button becomes usable again whatever the outcome.
        view.setClickable(true);
        Context context = contextRef.get();
        if (context != null) {
        	
        	boolean result = (Boolean) msg.obj;
        	if (result) {
        		
    			// forResult decides whether this screen returns a result to its caller or
    			// continues to the final order screen.
    			if (activity.forResult) {
        			activity.setResult(Activity.RESULT_OK);
        			activity.finish();
        		} else {
        			context.startActivity(new Intent(context, FinalOrderActivity.class));
        		}
    			context.startService(new Intent(context, OrderSyncService.class));
			} else {
                ToastUtils.showToast(context, "修改订单失败");
			}
        }
    }
}
