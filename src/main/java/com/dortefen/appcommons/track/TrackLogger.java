package com.dortefen.appcommons.track;

import com.dortefen.android.lib.util.commons.LogTags;
import com.dortefen.base.log.AppLog;

/**
 * Helper class for formatting tracking event messages.
 * 
 * 
 */
public final class TrackLogger {

	private static final String TAG = LogTags.makeLogTag(TrackLogger.class);

	/**
	 * 构建事件日志信息
	 * 
	 * @param idString
	 *            view id
	 * @param eventType
	 *            事件类型
	 */
	public static void logEvent(String idString, ActionType eventType) {
		// Example: id "btn_ok" with ACTION_CLICK gives "idString=btn_ok--eventType=ACTION_CLICK".
		final String message = "idString=" + idString + "--eventType=" + eventType;
		AppLog.debug(TAG, message);

	}

	/**
	 * @param idString
	 *            view id
	 * @param params
	 *            参数
	 * @param eventType
	 *            事件类型
	 */
	public static void logEvent(String idString, TrackParams params, ActionType eventType) {
		// Params appear through TrackParams.toString, between the id and the type.
		final String message = "idString=" + idString + "--params=" + params + "--eventType=" + eventType;
		AppLog.debug(TAG, message);

	}

}
