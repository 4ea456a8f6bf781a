/*
 * Carries a restaurant's top tab list of AllDishTabBean entries with a dish count, a phone string,
 * a status and a status message. No field is created lazily, so getToptablist returns null until a
 * list is set.
 */
package com.belvodex.menu.beans;

import com.dortefen.android.lib.util.commons.BaseType;

import java.util.List;

/**
 * @descript 餐馆菜品分类
 * 
 */
public class RestaurantDishesClassify implements BaseType {
	private int dishesnum;
	private String phone;
	/**
	 * Status is a String in this bean, unlike the int status used in several sibling beans.
	 */
	private String status;
	private String statusmsg;
	private List<AllDishTabBean> toptablist;

	public int getDishesnum() {
		return dishesnum;
	}

	public String getPhone() {
		return phone;
	}

	public String getStatus() {
		return status;
	}

	public String getStatusmsg() {
		return statusmsg;
	}

	public List<AllDishTabBean> getToptablist() {
		return toptablist;
	}

	public void setDishesnum(int dishesnum) {
		this.dishesnum = dishesnum;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStatusmsg(String statusmsg) {
		this.statusmsg = statusmsg;
	}

	public void setToptablist(List<AllDishTabBean> toptablist) {
		this.toptablist = toptablist;
	}
}
