package com.belvodex.menu.beans;

import com.dortefen.android.lib.util.commons.BaseType;

import java.util.List;

/**
 * 仅仅用在雷达的分页菜品列表
 */
public class RadarPagingDishListBean implements BaseType {
	private static final long serialVersionUID = 1L;
	/**
	 * A String, not a boolean as in PagingDishListBean. It has no default of true and stays null
	 * until set.
	 */
	private String iflastpage;
	private String status;
	private String statusmsg;
	private List<SurroundingFoodInfo> surroundfoodlist;

	public String getIflastpage() {
		return iflastpage;
	}

	public String getStatus() {
		return status;
	}

	public String getStatusmsg() {
		return statusmsg;
	}

	/**
	 * May return null when no list was set.
	 */
	public List<SurroundingFoodInfo> getSurroundfoodlist() {
		return surroundfoodlist;
	}

	public void setIflastpage(String iflastpage) {
		this.iflastpage = iflastpage;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStatusmsg(String statusmsg) {
		this.statusmsg = statusmsg;
	}

	public void setSurroundfoodlist(List<SurroundingFoodInfo> surroundfoodlist) {
		this.surroundfoodlist = surroundfoodlist;
	}
}
