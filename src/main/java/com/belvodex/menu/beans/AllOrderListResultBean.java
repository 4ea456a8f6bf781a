/*
 * Holds a status string, a status message and a list of OrderBean, with only getters and setters.
 * The list is typed as the concrete ArrayList, so callers must pass that class rather than any
 * List.
 */
package com.belvodex.menu.beans;

import com.dortefen.android.lib.util.commons.BaseType;

import java.util.ArrayList;

public class AllOrderListResultBean implements BaseType {
	private String status;
	private String statusmsg;
	private ArrayList<OrderBean> orderlist;

	public ArrayList<OrderBean> getOrderlist() {
		return orderlist;
	}

	public String getStatus() {
		return status;
	}

	public String getStatusmsg() {
		return statusmsg;
	}

	public void setOrderlist(ArrayList<OrderBean> orderlist) {
		this.orderlist = orderlist;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStatusmsg(String statusmsg) {
		this.statusmsg = statusmsg;
	}
}
