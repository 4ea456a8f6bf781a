/*
 * Data holder for one entry of AllDishResultBean.tablist: a string id and name, a list of
 * AllDishSiftBean entries and its own Long dishlist. Its id is a String, while AllDishClassBean
 * uses a long id.
 */
package com.belvodex.menu.beans;

import java.util.List;

public class AllDishTabBean {

	private String id;
	private String name;
	private List<AllDishSiftBean> siftlist;
	private List<Long> dishlist;

	public List<Long> getDishlist() {
		return dishlist;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<AllDishSiftBean> getSiftlist() {
		return siftlist;
	}

	public void setDishlist(List<Long> dishlist) {
		this.dishlist = dishlist;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSiftlist(List<AllDishSiftBean> siftlist) {
		this.siftlist = siftlist;
	}

}
