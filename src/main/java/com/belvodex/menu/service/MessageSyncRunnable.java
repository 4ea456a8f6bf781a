package com.belvodex.menu.service;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.belvodex.menu.Application;
import com.belvodex.menu.api.MessageRepository;
import com.belvodex.menu.beans.MessageCenterBean;
import com.belvodex.menu.beans.MessageNotifiyBean;
import com.belvodex.menu.beans.MessageNotifiyBean.PushMessage;
import com.belvodex.menu.common.DateUtils;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.common.ServiceLocator;

/**
 * 消息同步线程
 */
final class MessageSyncRunnable implements Runnable {
	final MessageCenterSyncService service;

	MessageSyncRunnable(MessageCenterSyncService service) {
		this.service = service;
	}

	/**
	 * Stores pushed messages for the current user and always broadcasts message_sync_success
	 * afterwards, even when the fetch throws. Then it finishes the sync and stops the service.
	 */
	@Override
	public final void run() {
		Intent messageIntent = new Intent();
		messageIntent
				.setAction("com.belvodex.menu.message_sync_success");
		try {
			String mUserId =  Application.getCurrentUser().getUserid();
			MessageRepository localRepository = ServiceLocator
					.getCartService(service.getBaseContext());
			Application.getCurrentUser().getUserid();
			MessageNotifiyBean localMessageRet = localRepository
					.fetchMessageNotify();
			// Statuses 0 and 1 are tracked as "1". Any other status, or a null result, is tracked
			// as "2".
			if (localMessageRet != null) {
				if (localMessageRet.getStatus() == 0) {
					if (localMessageRet.getMsgList().size() > 0) {
						for (PushMessage bean : localMessageRet.getMsgList()) {
							// Each message is saved in its own try, so one bad entry does not stop
							// the rest from being stored.
							try {
								MessageCenterBean messageCenterBean = new MessageCenterBean();
								messageCenterBean.setContent(bean.getContent());
								messageCenterBean.setMessageid(bean.getMsgid());
								messageCenterBean.setName(bean.getTitle());
								messageCenterBean.setUserid(mUserId);
								messageCenterBean.setTime(DateUtils.parseDate(bean.getDisplaytime(), "yyyy-MM-dd HH:mm:ss"));
								localRepository.saveMessage(messageCenterBean);
							} catch (Exception e2) {
							}
						}
					}
					EventTracker.trackEvent(service.getBaseContext(),
							"mycenter_msg_in", "1");
				} else if (localMessageRet.getStatus() == 1) {
					EventTracker.trackEvent(service.getBaseContext(),
							"mycenter_msg_in", "1");
				} else {
					EventTracker.trackEvent(service.getBaseContext(),
							"mycenter_msg_in", "2");
				}
				// Receivers get the raw status as message_sync_count. After a null result or an
				// exception, the broadcast carries no count.
				messageIntent.putExtra(
						"message_sync_count",
						localMessageRet.getStatus());
			} else {
				EventTracker.trackEvent(service.getBaseContext(),
						"mycenter_msg_in", "2");
			}
		} catch (Exception e) {
		}
		((LocalBroadcastManager) LocalBroadcastManager.getInstance(service
				.getBaseContext())).sendBroadcast(messageIntent);
		MessageCenterSyncService.finishSync(service);
		service.stopSelf();
	}
}
