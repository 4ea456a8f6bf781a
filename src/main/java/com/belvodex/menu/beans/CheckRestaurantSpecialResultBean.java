/*
 * Holds a check result: two booleans, havedrink and havefood, a string id, and a string status
 * with its message. Both booleans are false until set, and their getters use the is prefix, as in
 * isHavedrink.
 */
package com.belvodex.menu.beans;

import com.dortefen.android.lib.util.commons.BaseType;

public class CheckRestaurantSpecialResultBean implements BaseType {
	private boolean havedrink;
	private boolean havefood;
	private String  id;
	private String status;
	private String  statusmsg;
	public String getId() {
		return id;
	}
	public String getStatus() {
		return status;
	}
	public String getStatusmsg() {
		return statusmsg;
	}
	public boolean isHavedrink() {
		return havedrink;
	}
	public boolean isHavefood() {
		return havefood;
	}
	public void setHavedrink(boolean havedrink) {
		this.havedrink = havedrink;
	}
	public void setHavefood(boolean havefood) {
		this.havefood = havefood;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setStatusmsg(String statusmsg) {
		this.statusmsg = statusmsg;
	}
}
