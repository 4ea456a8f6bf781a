/*
 * Wraps a single MembershipCard with a status code and message, the one-card counterpart of
 * MembershipCardListBean.
 */
package com.belvodex.menu.beans;

import com.dortefen.android.lib.util.commons.BaseType;

/**
 * 功能：会员证书信息bean
 * 
 */
public class MembershipCertificateBean implements BaseType {

	/**
	 * Null until set, so callers must check it before reading card fields.
	 */
	private MembershipCard card;

	private String status;
	private String statusmsg;

	public MembershipCard getCard() {
		return card;
	}

	public String getStatus() {
		return status;
	}

	public String getStatusmsg() {
		return statusmsg;
	}

	public void setCard(MembershipCard card) {
		this.card = card;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStatusmsg(String statusmsg) {
		this.statusmsg = statusmsg;
	}

}
