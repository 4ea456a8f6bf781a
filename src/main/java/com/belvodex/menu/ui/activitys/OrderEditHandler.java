/*
 * Handler for the result of an order edit, which must arrive as a non-null Boolean in msg.obj. It
 * always makes the view clickable again. If the context is still alive, it must be an Activity: on
 * true it opens FinalOrderActivity and starts OrderSyncService, and on false it shows a toast.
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

final class OrderEditHandler extends Handler {
    private View view;
    /**
     * Held weakly so that a pending message does not keep the context alive. Once the context is
     * gone, only the clickable reset happens.
     */
    private WeakReference<Context> contextRef;

    OrderEditHandler(View view, Context context) {
	this.view = view;
	this.contextRef = new WeakReference<Context>(context);
    }

    public final void handleMessage(Message msg) {
	view.setClickable(true);
	Context context = contextRef.get();
	if (context != null) {
	    Boolean result = (Boolean) msg.obj;
	    if (result.booleanValue()) {
		FinalOrderActivity.start((Activity) context);
		Intent i = new Intent(context, OrderSyncService.class);
		context.startService(i);
	    } else {
		ToastUtils.showToast(context, "修改订单失败");
	    }
	}
    }
}
