/*
 * Holds a response carrying one display title string plus a status code and message, each stored
 * and returned unchanged.
 */
package com.belvodex.menu.beans;

import com.dortefen.android.lib.util.commons.BaseType;

public class HonorRankNameResult implements BaseType {
	private String displayinfo; // 使用称号名
	/**
	 * Status is text here, so matching a code needs equals rather than ==.
	 */
	private String status;// 状态码
	private String statusmsg;// 状态码说明

	public String getDisplayinfo() {
		return displayinfo;
	}

	public String getStatus() {
		return status;
	}

	public String getStatusmsg() {
		return statusmsg;
	}

	public void setDisplayinfo(String displayinfo) {
		this.displayinfo = displayinfo;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStatusmsg(String statusmsg) {
		this.statusmsg = statusmsg;
	}
}
