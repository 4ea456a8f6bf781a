/*
 * Builds a message-list bean from a push-message reply. parse delegates to parseMessageNotify,
 * which declares no checked exception: any failure is caught and the partly filled bean is
 * returned. A bean exists only when the reply has a status key. Message entries are appended only
 * when that status is 0 and msglist is present.
 */
package com.belvodex.menu.parser;

import com.belvodex.menu.beans.MessageNotifiyBean;
import com.belvodex.menu.beans.MessageNotifiyBean.PushMessage;

import org.json.JSONObject;

import com.dortefen.android.lib.util.commons.StringUtils;
import com.dortefen.appcommons.json.AbstractJsonParser;

/**
 * 功能：消息列表解析类
 */
public final class MessageNotifyParser extends AbstractJsonParser<MessageNotifiyBean> {

	@Override
	public MessageNotifiyBean parse(String json) {
		MessageNotifiyBean messageNotifyBean = parseMessageNotify(json);
		return messageNotifyBean;
	}

	/**
	 * 功能：解析消息列表
	 */
	private static MessageNotifiyBean parseMessageNotify(String json) {
		MessageNotifiyBean messageNotifyBean = null;
		// Empty input returns null before any JSON work.
		if (StringUtils.isEmpty(json)) {
			return null ;
		}
		try {
			JSONObject jsonObj = new JSONObject(json);

			if (jsonObj.has("status")) {

				// status is read before the bean is created, so a non-numeric status leaves the
				// result null.
				int status = jsonObj.getInt("status");

				messageNotifyBean = new MessageNotifiyBean();

				messageNotifyBean.setStatus(status);

				if (jsonObj.has("statusmsg")) {
					messageNotifyBean.setStatusmsg(jsonObj
							.getString("statusmsg"));
				}

				// Any status other than 0 gives a bean with status and message but no entries.
				if (messageNotifyBean.getStatus() == 0
						&& jsonObj.has("msglist")) {

					org.json.JSONArray arr = null;

					arr = jsonObj.getJSONArray("msglist");
					if (arr.length() > 0) {
						for (int i = 0; i < arr.length(); i++) {
							PushMessage pushMessage = new PushMessage();

							// A non-object element throws here; entries already added stay in the
							// list and the rest are skipped.
							JSONObject jsonPush = arr.getJSONObject(i);
							if (jsonPush.has("content")) {
								pushMessage.setContent(jsonPush
										.getString("content"));
							}
							if (jsonPush.has("title")) {
								pushMessage.setTitle(jsonPush
										.getString("title"));
							}
							if (jsonPush.has("msgid")) {
								// msgid and messagetype must be numeric. Any other value makes
								// getInt throw, which drops this entry and every later one.
								pushMessage.setMsgid(jsonPush.getInt("msgid"));
							}
							if (jsonPush.has("displaytime")) {
								pushMessage.setDisplaytime(jsonPush
										.getString("displaytime"));
							}
							if (jsonPush.has("messagetype")) {
								pushMessage.setMessagetype(jsonPush
										.getInt("messagetype"));
							}

							// Entries are appended through getMsgList in array order, so a new
							// bean must already hold a list.
							messageNotifyBean.getMsgList().add(pushMessage);
						}
					}
				}
			}
		} catch (Exception e) {
			// on a parse error, return whatever was read so far
		}

		return messageNotifyBean;
	}

}
