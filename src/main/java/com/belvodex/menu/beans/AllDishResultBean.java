/*
 * Holds one result that carries full DishBean objects in dishlist, alongside tablist, whose
 * AllDishTabBean entries and their nested sift and class groups keep their dishlist only as Long
 * values. Besides the two lists it keeps a status string, a status message, a common path, a phone
 * string and an int named random. No method does more than get or set a field.
 */
package com.belvodex.menu.beans;

import com.dortefen.android.lib.util.commons.BaseType;

import java.util.List;

public class AllDishResultBean implements BaseType {

	private List<DishBean> dishlist;
	private List<AllDishTabBean> tablist;
	private String commonpath;
	private String phone;
	private int random;
	private String status;
	private String statusmsg;
	public String getCommonpath() {
		return commonpath;
	}
	public List<DishBean> getDishlist() {
		return dishlist;
	}
	public String getPhone() {
		return phone;
	}
	public int getRandom() {
		return random;
	}
	public String getStatus() {
		return status;
	}
	public String getStatusmsg() {
		return statusmsg;
	}
	public List<AllDishTabBean> getTablist() {
		return tablist;
	}
	public void setCommonpath(String commonpath) {
		this.commonpath = commonpath;
	}
	public void setDishlist(List<DishBean> dishlist) {
		this.dishlist = dishlist;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setRandom(int random) {
		this.random = random;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setStatusmsg(String statusmsg) {
		this.statusmsg = statusmsg;
	}
	public void setTablist(List<AllDishTabBean> tablist) {
		this.tablist = tablist;
	}


	

	

}
