/*
 * Holds one page of a restaurant listing response: the restaurants, a list of first letters, the
 * current coordinates as text, paging numbers with a last-page flag, a client alert message, and a
 * status code with its message. Values are stored and returned unchanged, with no paging
 * arithmetic done here.
 */
package com.belvodex.menu.beans;

import com.dortefen.android.lib.util.commons.BaseType;

import java.util.ArrayList;

public class LocationRestaurantBean implements BaseType {
	private String alertmsg; // 客户端提示信息
	private String curlat; // 当前纬度
	private String curlng; // 当前经度
	/**
	 * Holds boxed Character values and stays null until set; the setter keeps the caller's list
	 * reference.
	 */
	private ArrayList<Character> firstletterlist; // 首字母列表
	/**
	 * Read through isIflastpage, the boolean getter form, and false when never set.
	 */
	private boolean iflastpage; // 是否为最后一页

	/**
	 * Page number and page size both read 0 when never set; nothing here checks that they are
	 * positive.
	 */
	private int pageno; // 页码
	private int pagesize; // 每页条数

	private ArrayList<RestaurantBean> restaurantinfolist;// 店铺信息
	private String statusmsg; // 状态码说明

	/**
	 * Starts at 2 rather than the int default 0, so a bean whose status was never set reads 2, and
	 * code checking status must account for that starting value.
	 */
	private int status = 2; // 状态码

	public String getAlertmsg() {
		return alertmsg;
	}

	public String getCurlat() {
		return curlat;
	}

	public String getCurlng() {
		return curlng;
	}

	public ArrayList<Character> getFirstletterlist() {
		return firstletterlist;
	}

	public int getPageno() {
		return pageno;
	}

	public int getPagesize() {
		return pagesize;
	}

	public ArrayList<RestaurantBean> getRestaurantinfolist() {
		return restaurantinfolist;
	}

	public int getStatus() {
		return status;
	}

	public String getStatusmsg() {
		return statusmsg;
	}

	public boolean isIflastpage() {
		return iflastpage;
	}

	public void setAlertmsg(String alertmsg) {
		this.alertmsg = alertmsg;
	}

	public void setCurlat(String curlat) {
		this.curlat = curlat;
	}

	public void setCurlng(String curlng) {
		this.curlng = curlng;
	}

	public void setFirstletterlist(ArrayList<Character> firstletterlist) {
		this.firstletterlist = firstletterlist;
	}

	public void setIflastpage(boolean iflastpage) {
		this.iflastpage = iflastpage;
	}

	public void setPageno(int pageno) {
		this.pageno = pageno;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	public void setRestaurantinfolist(
			ArrayList<RestaurantBean> restaurantinfolist) {
		this.restaurantinfolist = restaurantinfolist;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setStatusmsg(String statusmsg) {
		this.statusmsg = statusmsg;
	}

}
