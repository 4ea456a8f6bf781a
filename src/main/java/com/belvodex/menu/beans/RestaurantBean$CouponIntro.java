package com.belvodex.menu.beans;

import java.io.Serializable;

/**
 * 优惠券介绍
 * 
 */
public class RestaurantBean$CouponIntro implements Serializable {

	/**
	 * RestaurantBean is Serializable and holds this object, so every field here must stay
	 * serializable; all are primitives or String.
	 */
	private boolean checkbtn;
	private String couponid;
	private String intro;
	private String jsonstr;
	/**
	 * Count is 0 until set.
	 */
	private int num;
	private boolean sendbtn;

	public String getCouponid() {
		return couponid;
	}

	public String getIntro() {
		return intro;
	}

	public String getJsonstr() {
		return jsonstr;
	}

	public int getNum() {
		return num;
	}

	public boolean isCheckbtn() {
		return checkbtn;
	}

	public boolean isSendbtn() {
		return sendbtn;
	}

	public void setCheckbtn(boolean checkbtn) {
		this.checkbtn = checkbtn;
	}

	public void setCouponid(String couponid) {
		this.couponid = couponid;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setJsonstr(String jsonstr) {
		this.jsonstr = jsonstr;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setSendbtn(boolean sendbtn) {
		this.sendbtn = sendbtn;
	}
}
