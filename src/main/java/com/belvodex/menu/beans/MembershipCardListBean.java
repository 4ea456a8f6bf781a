/*
 * Holds a list of MembershipCard entries together with a status code, its message and a timestamp
 * kept as text.
 */
package com.belvodex.menu.beans;

import com.dortefen.android.lib.util.commons.BaseType;

import java.util.List;

/**
 * 功能：会员证书列表
 * 
 */
public class MembershipCardListBean implements BaseType {

	/**
	 * Stays null until set, and the setter keeps the caller's list reference, so iteration needs a
	 * null check.
	 */
	private List<MembershipCard> cards;

	private String status; // 状态码
	private String statusmsg; // 状态码描述
	private String timestamp; // 时间戳

	public List<MembershipCard> getCards() {
		return cards;
	}

	public String getStatus() {
		return status;
	}

	public String getStatusmsg() {
		return statusmsg;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setCards(List<MembershipCard> cards) {
		this.cards = cards;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStatusmsg(String statusmsg) {
		this.statusmsg = statusmsg;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

}
