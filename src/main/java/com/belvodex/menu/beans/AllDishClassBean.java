/*
 * Plain data holder for a named group with a long id and a list of Long values in dishlist; it has
 * only getters and setters and no logic of its own.
 */
package com.belvodex.menu.beans;

import com.dortefen.android.lib.util.commons.BaseType;

import java.util.List;

public class AllDishClassBean implements BaseType {

	private String name;
	private List<Long> dishlist;
	private long id;

	public List<Long> getDishlist() {
		return dishlist;
	}

	

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setDishlist(List<Long> dishlist) {
		this.dishlist = dishlist;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}
	


}
