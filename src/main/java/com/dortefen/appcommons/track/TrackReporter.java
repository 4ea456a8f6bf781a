package com.dortefen.appcommons.track;

/**
 * 追踪报告者
 * 
 */
public final class TrackReporter {

	/**
	 * 上报点击
	 * 
	 * @param l
	 *            点击代理
	 * @param tag
	 *            标签
	 * @param actionType
	 *            动作类型
	 */
	public static void reportClick(ClickParamsProvider l, String tag, ActionType actionType) {
		// A missing provider and a provider returning null params both fall back to the
		// id-and-type form, so every call logs once.
		if (l != null) {
			final TrackParams params = l.getTrackParams();
			if (params != null) {
				TrackLogger.logEvent(tag, params, actionType);
			} else {
				TrackLogger.logEvent(tag, actionType);
			}
		} else {
			TrackLogger.logEvent(tag, actionType);
		}
	}

	/**
	 * 上报长按
	 * 
	 * @param l
	 *            长按代理
	 * @param tag
	 *            标签
	 * @param actionType
	 *            动作类型
	 */
	public static void reportLongClick(LongClickParamsProvider l, String tag, ActionType actionType) {
		// Same fallback as reportClick, applied to long clicks.
		if (l != null) {
			final TrackParams params = l.getTrackParams();
			if (params != null) {
				TrackLogger.logEvent(tag, params, actionType);
			} else {
				TrackLogger.logEvent(tag, actionType);
			}
		} else {
			TrackLogger.logEvent(tag, actionType);
		}
	}

}
