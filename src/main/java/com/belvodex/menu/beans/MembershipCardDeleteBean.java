/*
 * Holds the response to a card deletion: a status code with its message and a nested
 * MembershipEntranceInfoBean, which stays null until set.
 */
package com.belvodex.menu.beans;

import com.dortefen.android.lib.util.commons.BaseType;

/**
 * 功能：会员证书删除状态bean
 * 
 */
public class MembershipCardDeleteBean implements BaseType {

	/**
	 * Callers must check this for null before reading entrance fields, since the response may
	 * leave it unset.
	 */
	private MembershipEntranceInfoBean entranceInfo;

	private String status;
	private String statusmsg;

	public MembershipEntranceInfoBean getEntranceInfo() {
		return entranceInfo;
	}

	public String getStatus() {
		return status;
	}

	public String getStatusmsg() {
		return statusmsg;
	}

	public void setEntranceInfo(MembershipEntranceInfoBean entranceInfo) {
		this.entranceInfo = entranceInfo;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStatusmsg(String statusmsg) {
		this.statusmsg = statusmsg;
	}

}
