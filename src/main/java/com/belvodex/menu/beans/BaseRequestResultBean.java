/*
 * Serializable holder for a request result: an int status and its message text. Unlike several
 * beans here that keep status as a String, this status is an int.
 */
package com.belvodex.menu.beans;

import com.dortefen.android.lib.util.commons.BaseType;

import java.io.Serializable;

public class BaseRequestResultBean implements BaseType, Serializable {

	/** serialVersionUID **/
	private static final long serialVersionUID = 1L;

	/** status **/
	private int status;

	/** statusmsg **/
	private String statusmsg;

	public int getStatus() {
		return status;
	}

	public String getStatusmsg() {
		return statusmsg;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setStatusmsg(String statusmsg) {
		this.statusmsg = statusmsg;
	}

}
