/*
 * Describes an entry point to a membership card offer: the card id, display text, offer content
 * and title, a JSON text of offer conditions, a claim status, and a status code with its message.
 * Three String constants name the status values, so a status is matched as text with equals, not
 * as a number. It implements Serializable with a fixed version id, and every field is a String.
 */
package com.belvodex.menu.beans;

import com.dortefen.android.lib.util.commons.BaseType;

import java.io.Serializable;

/**
 * 功能：会员证书入口信息bean
 * 
 */
public class MembershipEntranceInfoBean implements BaseType, Serializable {

	/**
	 * Fixed serialization version id; changing it breaks deserialization of instances written
	 * earlier.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * These are String constants, so matching needs equals; the status field's comment ties it to
	 * these three values, though its setter accepts any text, null included.
	 */
	public static final String STATUS_ALREADY = "2";// 已领完
	public static final String STATUS_FIRST = "1";// 第一次领取
	public static final String STATUS_TWO = "0";// 第二次领取

	/**
	 * cardid : 卡id entranceshow : 入口显示内容 favourablecontent : 优惠券内容 favourabletitle
	 * : 优惠券主题 jsonstr : 解析优惠条件json lqstatus : 领取状态
	 * status : 状态 statusmsg : 状态说明
	 */
	/**
	 * 卡id
	 */
	private String cardid;
	/**
	 * 入口显示内容
	 */
	private String entranceshow;
	/**
	 * 优惠券内容
	 */
	private String favourablecontent;
	/**
	 * 优惠券主题
	 */
	private String favourabletitle;
	/**
	 * 解析优惠条件json
	 */
	private String jsonstr;
	/**
	 * 领取状态
	 */
	private String lqstatus;
	/**
	 * 状态，取值见STATUS_ALREADY、STATUS_FIRST、STATUS_TWO
	 */
	private String status;
	/**
	 * 状态说明
	 */
	private String statusmsg;

	public String getCardid() {
		return cardid;
	}

	public String getEntranceshow() {
		return entranceshow;
	}

	public String getFavourablecontent() {
		return favourablecontent;
	}

	public String getFavourabletitle() {
		return favourabletitle;
	}

	/**
	 * Returns the raw JSON text as stored; nothing here parses or checks it, so callers must parse
	 * it and handle null or malformed input themselves.
	 */
	public String getJsonstr() {
		return jsonstr;
	}

	public String getLqstatus() {
		return lqstatus;
	}

	public String getStatus() {
		return status;
	}

	public String getStatusmsg() {
		return statusmsg;
	}

	public void setCardid(String cardid) {
		this.cardid = cardid;
	}

	public void setEntranceshow(String entranceshow) {
		this.entranceshow = entranceshow;
	}

	public void setFavourablecontent(String favourablecontent) {
		this.favourablecontent = favourablecontent;
	}

	public void setFavourabletitle(String favourabletitle) {
		this.favourabletitle = favourabletitle;
	}

	public void setJsonstr(String jsonstr) {
		this.jsonstr = jsonstr;
	}

	public void setLqstatus(String lqstatus) {
		this.lqstatus = lqstatus;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStatusmsg(String statusmsg) {
		this.statusmsg = statusmsg;
	}

}
