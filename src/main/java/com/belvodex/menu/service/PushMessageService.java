/*
 * Fetches pending notification messages for the current user and shows each one through the
 * handler PushHandlerFactory picks; messages with no handler are skipped.
 */
package com.belvodex.menu.service;

import android.app.IntentService;
import android.content.Intent;

import com.belvodex.menu.Application;
import com.belvodex.menu.beans.MessageNotifiyBean;
import com.belvodex.menu.beans.MessageNotifiyBean.PushMessage;
import com.belvodex.menu.business.dispatch.PushHandler;
import com.belvodex.menu.business.dispatch.PushHandlerFactory;
import com.belvodex.menu.common.ServiceLocator;

import java.util.List;

public class PushMessageService extends IntentService {

	public PushMessageService() {
		super("PushMessageService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		MessageNotifiyBean notifiy = ServiceLocator.getAccountService().getNotifyMessage(Application.getCurrentUser().getUserid());
		if (notifiy != null && notifiy.getStatus() == 0) {// 请求成功
			// Any exception, including one from a null message list, silently ends processing of
			// the remaining messages.
			try {
				List<PushMessage> pushs = notifiy.getMsgList();
				for (PushMessage push : pushs) {
					PushHandler handler = PushHandlerFactory.createHandler(push);
					if (handler != null) {
						handler.show(PushMessageService.this);
					}
				}
			} catch (Exception e) {
				// 忽略处理消息时的异常
			}
		}
	}

}
