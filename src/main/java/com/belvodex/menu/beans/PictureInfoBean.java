/*
 * Carries one picture's dish id, order id, picture id and picture name as strings, each read and
 * written through a plain getter and setter with no checks.
 */
package com.belvodex.menu.beans;

/**
 * 图片信息
 *
 */
public class PictureInfoBean {

	private String dishesid;
	private String orderid;
	private String picid;
	private String picname;
	
	
	public String getDishesid() {
		return dishesid;
	}
	public String getOrderid() {
		return orderid;
	}
	public String getPicid() {
		return picid;
	}
	public String getPicname() {
		return picname;
	}
	public void setDishesid(String dishesid) {
		this.dishesid = dishesid;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public void setPicid(String picid) {
		this.picid = picid;
	}
	public void setPicname(String picname) {
		this.picname = picname;
	}
	
}
