/*
 * Holds one page of dish results along with a numeric status, a status message, a dish count and a
 * last-page flag. Each getter and setter reads or writes one field directly with no checks, so
 * getDishesinfolist returns null until a list is set.
 */
package com.belvodex.menu.beans;

import com.dortefen.android.lib.util.commons.BaseType;

import java.util.List;

/**
 * 有分页的listBean
 *
 */
public class PagingDishListBean implements BaseType {

	private int status;
	private String statusmsg;
	private int dishesnum;
	/**
	 * Starts as true, so until setIflastpage overwrites it, isIflastpage reports this page as the
	 * last one.
	 */
	private boolean iflastpage = true;
	private List<DishBean> dishesinfolist;

	public List<DishBean> getDishesinfolist() {
		return dishesinfolist;
	}

	public int getDishesnum() {
		return dishesnum;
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

	public void setDishesinfolist(List<DishBean> dishesinfolist) {
		this.dishesinfolist = dishesinfolist;
	}

	public void setDishesnum(int dishesnum) {
		this.dishesnum = dishesnum;
	}

	public void setIflastpage(boolean iflastpage) {
		this.iflastpage = iflastpage;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setStatusmsg(String statusmsg) {
		this.statusmsg = statusmsg;
	}
}
