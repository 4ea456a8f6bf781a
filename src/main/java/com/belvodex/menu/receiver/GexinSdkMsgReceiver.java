/*
 * Handles broadcasts from the push SDK by switching on the integer "action" extra. For action
 * 10001 it turns the byte payload into a string. If the "setting_has_push" preference is on, it
 * parses that string into a push message and has the handler built by PushHandlerFactory show it;
 * if the preference is off, it stops the SDK service instead. For action 10002 it stores a changed
 * client id on the current user and queues ClientIdChangedTask. Intents without extras are
 * ignored.
 */
package com.belvodex.menu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belvodex.menu.Application;
import com.belvodex.menu.beans.MessageNotifiyBean;
import com.belvodex.menu.business.dispatch.PushActionDispatcher;
import com.belvodex.menu.business.dispatch.PushHandler;
import com.belvodex.menu.business.dispatch.PushHandlerFactory;
import com.igexin.slavesdk.MessageManager;
import com.dortefen.android.lib.util.commons.BackgroundExecutor;
import com.dortefen.android.lib.util.commons.PreferenceUtil;

/**
 * 推送消息接收器
 *
 */
public class GexinSdkMsgReceiver extends BroadcastReceiver {

	public GexinSdkMsgReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundleExtras = intent.getExtras();// 处理收到的action
		if (bundleExtras != null) {
			String actionInfo = "onReceive() action="
					+ bundleExtras.getInt("action") + "|"
					+ bundleExtras.toString();
			switch (bundleExtras.getInt("action")) {
			case 10001:
				byte[] noticeData = bundleExtras.getByteArray("payload");
				if (noticeData != null) {
					// new String(byte[]) decodes with the platform default charset.
					String msgBody = new String(noticeData);
					String TAG = "GET_MSG_DATA data=" + msgBody;
					boolean hasPush = PreferenceUtil.getBoolean(context,
							"setting_has_push");
					if (hasPush) {
						MessageNotifiyBean.PushMessage message = PushActionDispatcher.parseMessage(msgBody);
						if (message != null) {
							// Any exception from building or showing the handler is swallowed, so
							// the broadcast ends quietly; a null message or handler shows nothing.
							try {
								PushHandler handler = PushHandlerFactory.createHandler(message);
								if (handler != null) {
									handler.show(context);
								}
							} catch (Exception e) {
							}
						}
					} else {
						MessageManager.getInstance().stopService(context);
					}
				}
				break;
			case 10002:
				String cid = bundleExtras.getString("clientid");
				// Only a non-null id that differs from the stored one updates the user and queues
				// a task, so repeated delivery of the same id does no extra work.
				if (cid != null && !cid.equals(Application.getCurrentUser().getGetuiid())) {
					Application.getCurrentUser().setGetuiid(cid);
					BackgroundExecutor.getInstance().execute(new ClientIdChangedTask(this));
				}
				String TAG = "GET_CLIENTID ID=" + cid;
				break;
			case 10005:
				String s = "CHECK_CLIENTID ID="
						+ bundleExtras.getString("clientid");
				break;
			default:
				break;
			}
		}
	}
}
