/*
 * Holds a dish name suggestion response: a list of suggested names plus a status code and message,
 * each stored and returned unchanged by its accessor.
 */
package com.belvodex.menu.beans;

import com.dortefen.android.lib.util.commons.BaseType;

import java.util.List;

/**
 * 功能：菜品名称建议结果
 * 
 */
public class DishSuggestionResultBean implements BaseType {
	/**
	 * Null until set, so callers should handle a missing list as well as an empty one.
	 */
	private List<String> dishesnamelist;
	/**
	 * 状态码
	 */
	private int status;
	private String statusmsg;

	public List<String> getDishesnamelist() {
		return dishesnamelist;
	}

	public int getStatus() {
		return status;
	}

	public String getStatusmsg() {
		return statusmsg;
	}

	public void setDishesnamelist(List<String> dishesnamelist) {
		this.dishesnamelist = dishesnamelist;
	}

	/**
	 * Status is an int here, not a String as in several other response beans.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public void setStatusmsg(String statusmsg) {
		this.statusmsg = statusmsg;
	}
}
