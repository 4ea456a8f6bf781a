/*
 * Holds the restaurant list filter: circle id, area id, keyword, sort id and an analytics event
 * name. hashCode covers only the four filter fields, so states that differ only in event hash
 * alike.
 */
package com.belvodex.menu.business;

import android.text.TextUtils;

public final class RestaurantFilterState {
	// 商圈id，默认是5公里以内
	private String circleId = "5000";
	// 区域id，默认为null
	private String areaId;
	// 关键字
	private String keyword = "";
	// 排序id，默认为综合排序
	private String sortId = "default";
	/** 统计事件 */
	private String event;

	public final String getCircleId() {
		return circleId;
	}

	public final void setCircleId(String circleId) {
		this.circleId = circleId;
	}

	public final String getAreaId() {
		return areaId;
	}

	public final void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public final String getKeyword() {
		return keyword;
	}

	public final void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public final String getSortId() {
		return sortId;
	}

	public final void setSortId(String sortId) {
		this.sortId = sortId;
	}

	public final String getEvent() {
		return event;
	}

	public final void setEvent(String event) {
		this.event = event;
	}

	@Override
	public final int hashCode() {
		// Joins the non-empty fields with no separator and hashes the result. Example: the
		// defaults give "5000default". Circle "12" with sort "3" gives the same string as circle
		// "1" with sort "23".
		StringBuffer sb = new StringBuffer();
		if (!TextUtils.isEmpty(this.circleId)) {
			sb.append(this.circleId);
		}

		if (!TextUtils.isEmpty(this.areaId)) {
			sb.append(this.areaId);
		}

		if (!TextUtils.isEmpty(this.keyword)) {
			sb.append(this.keyword);
		}

		if (!TextUtils.isEmpty(this.sortId)) {
			sb.append(this.sortId);
		}

		int hashCode = sb.toString().hashCode();
		String debugText = new StringBuilder("hashCode=").append(hashCode)
				.append("|").append("str = ").append(sb.toString()).toString();

		return hashCode;
	}
}
