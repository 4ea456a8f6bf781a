/*
 * Holds one nearby food entry for display: a comment, a restaurant name, a dish id and name, a
 * distance, an id and a picture string. Every field is a String with a plain getter and setter and
 * no checks.
 */
package com.belvodex.menu.beans;

import java.io.Serializable;

/**
 * 仅仅用在雷达，周围的菜品信息
 *
 */
public class SurroundingFoodInfo implements Serializable {
	/**
	 * Fixes the serialized form's version number, so serialized instances stay readable as long as
	 * this value stays the same.
	 */
	private static final long serialVersionUID = 1L;

	private String comment;
	private String ctname;
	private String dishesid;
	private String dishesname;
	/**
	 * Distance is kept as a String, so sorting or comparing entries by distance requires the
	 * caller to parse it first.
	 */
	private String distance;
	private String id;
	private String pic;

	public String getComment() {
		return comment;
	}

	public String getCtname() {
		return ctname;
	}

	public String getDishesid() {
		return dishesid;
	}

	public String getDishesname() {
		return dishesname;
	}

	public String getDistance() {
		return distance;
	}

	public String getId() {
		return id;
	}

	public String getPic() {
		return pic;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setCtname(String ctname) {
		this.ctname = ctname;
	}

	public void setDishesid(String dishesid) {
		this.dishesid = dishesid;
	}

	public void setDishesname(String dishesname) {
		this.dishesname = dishesname;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

}
