/*
 * Holds five string tracking fields and prints them in toString, which TrackLogger puts into the
 * debug line for an event.
 */
package com.dortefen.appcommons.track;

public final class TrackParams {

	private String pageType; // 页面类型
	private String actionType; // 动作类型
	private String category; // 类别
	private String source; // 来源
	private String area; // 区域

	@Override
	public final String toString() {
		return "Parameters [pagetype=" + pageType + ", actiontype=" + actionType + ", cate=" + category + ", source=" + source + ", area=" + area
				+ "]";
	}

}
