/*
 * Fetches the current user's push messages, stores each as a message-center entry, records a
 * tracking event, then sends the local broadcast com.belvodex.menu.message_sync_success and stops
 * the owning service. The broadcast, finishSync and stopSelf come after the try block, so they run
 * whatever the fetch does, even when it throws.
 */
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

	@Override
	public final void run() {
		Intent messageIntent = new Intent();
		messageIntent
				.setAction("com.belvodex.menu.message_sync_success");
		try {
			// An exception anywhere in this block skips straight to the broadcast, which then
			// carries no message_sync_count extra.
			String userId =  Application.getCurrentUser().getUserid();
			MessageRepository repository = ServiceLocator
					.getCartService(service.getBaseContext());
			Application.getCurrentUser().getUserid();
			MessageNotifiyBean result = repository
					.fetchMessageNotify();
			if (result != null) {
				if (result.getStatus() == 0) {
					if (result.getMsgList().size() > 0) {
						for (PushMessage bean : result.getMsgList()) {
							// Each message is converted and saved on its own with a display time
							// parsed as yyyy-MM-dd HH:mm:ss, so one that fails is skipped and the
							// rest still go through.
							try {
								MessageCenterBean messageCenterBean = new MessageCenterBean();
								messageCenterBean.setContent(bean.getContent());
								messageCenterBean.setMessageid(bean.getMsgid());
								messageCenterBean.setName(bean.getTitle());
								messageCenterBean.setUserid(userId);
								messageCenterBean.setTime(DateUtils.parseDate(bean.getDisplaytime(), "yyyy-MM-dd HH:mm:ss"));
								repository.saveMessage(messageCenterBean);
							} catch (Exception e) {
							}
						}
					}
					// Status 0 and status 1 both track value 1; any other status, and a null
					// result, track 2.
					EventTracker.trackEvent(service.getBaseContext(),
							"mycenter_msg_in", "1");
				} else if (result.getStatus() == 1) {
					EventTracker.trackEvent(service.getBaseContext(),
							"mycenter_msg_in", "1");
				} else {
					EventTracker.trackEvent(service.getBaseContext(),
							"mycenter_msg_in", "2");
				}
				// The extra holds the result's status code, not a number of messages.
				messageIntent.putExtra(
						"message_sync_count",
						result.getStatus());
			} else {
				EventTracker.trackEvent(service.getBaseContext(),
						"mycenter_msg_in", "2");
			}
		} catch (Exception e) {
		}
		LocalBroadcastManager.getInstance(service
				.getBaseContext()).sendBroadcast(messageIntent);
		MessageCenterSyncService.finishSync(service);
		service.stopSelf();
	}
}
