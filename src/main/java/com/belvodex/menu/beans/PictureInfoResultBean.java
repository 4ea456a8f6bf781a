/*
 * Wraps a list of PictureInfoBean entries with a status and status message. Nothing is created
 * lazily, so getPicinfolist returns null until a list is set.
 */
package com.belvodex.menu.beans;

import com.dortefen.android.lib.util.commons.BaseType;

import java.util.ArrayList;

public class PictureInfoResultBean implements BaseType {
	private ArrayList<PictureInfoBean> picinfolist;
	/**
	 * Status is a String here, while some sibling beans use an int, so callers must compare it as
	 * text.
	 */
	private String status;
	private String statusmsg;

	public ArrayList<PictureInfoBean> getPicinfolist() {
		return picinfolist;
	}

	public String getStatus() {
		return status;
	}

	public String getStatusmsg() {
		return statusmsg;
	}

	public void setPicinfolist(ArrayList<PictureInfoBean> picinfolist) {
		this.picinfolist = picinfolist;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStatusmsg(String statusmsg) {
		this.statusmsg = statusmsg;
	}
}
