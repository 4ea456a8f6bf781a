/*
 * Represents one dish line within an order: name, label, method, price, unit, count, image URL and
 * local path, praise and rating values, a comment id and text, a classic-dish class value and
 * several ids. Sorting goes through compareTo, which hands the two classshow values to
 * OrderDataHelper.compareSortRank. equals and hashCode agree on the same seven fields, so the bean
 * can serve as a key in hash-based collections as long as those fields are not changed while it is
 * stored.
 */
package com.belvodex.menu.beans;

import com.belvodex.menu.business.OrderDataHelper;
import com.dortefen.android.lib.util.commons.BaseType;

import java.io.Serializable;

public class OrderDishBean implements BaseType, Serializable, Comparable<OrderDishBean>{

	private static final long serialVersionUID = 1L;
	/**
	 * order_id, id, count and the image, comment and praise fields take no part in equals or
	 * hashCode, so two lines differing only in these compare equal.
	 */
	private long order_id;
	private long id;
	private String name;//菜名
	private String label;//标签信息 酸甜苦辣
	private String method;
	private double price;
	private String unit;//份量
	private int count;//份数
	private String image_url;//图片
	private int praised;//该菜品是否点过赞
	
	private long commentid;//用户上传的评论id
	private int evaluaterank;//评定等级
	private String classshowname;//是拓展菜还是 经典菜
	private int classshow;//是否经典菜
	private long raw_id;
	private String dishcomment;//点评信息 可以写点评

	private long tidishesid;//连餐厅后 sid 
	
	private String image_path;
	private boolean image_uploaded;

	/**
	 * Only classshow takes part in the ordering; no other field is passed to the helper.
	 */
	@Override
	public int compareTo(OrderDishBean another) {
		return OrderDataHelper.compareSortRank(this.classshow, another.classshow);
	}

	/**
	 * Equal only when the runtime classes match exactly, so a subclass instance never equals an
	 * OrderDishBean; string fields are compared null-safely, with two nulls counting as equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (getClass() != o.getClass())
			return false;
		OrderDishBean other = (OrderDishBean) o;
		if (classshow != other.classshow)
			return false;
		if (label == null) {
			if (other.label != null)
				return false;
		} else if (!label.equals(other.label))
			return false;
		if (method == null) {
			if (other.method != null)
				return false;
		} else if (!method.equals(other.method))
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		// Comparing bit patterns makes NaN equal to NaN and 0.0 unequal to -0.0, matching what
		// hashCode feeds in for price.
		if (Double.doubleToLongBits(price) != Double
				.doubleToLongBits(other.price))
			return false;
		if (raw_id != other.raw_id)
			return false;
		if (unit == null) {
			if (other.unit != null)
				return false;
		} else if (!unit.equals(other.unit))
			return false;
		return true;
	}

	public int getClassshow() {
		return classshow;
	}

	public String getClassshowname() {
		return classshowname;
	}

	public long getCommentid() {
		return commentid;
	}

	public int getCount() {
		return count;
	}

	public String getDishcomment() {
		return dishcomment;
	}

	public int getEvaluaterank() {
		return evaluaterank;
	}

	public long getId() {
		return id;
	}

	public String getImage_path() {
		return image_path;
	}

	public boolean getImage_uploaded() {
		return image_uploaded;
	}

	public String getImage_url() {
		return image_url;
	}

	public String getLabel() {
		return label;
	}

	public String getMethod() {
		return method;
	}

	public String getName() {
		return name;
	}

	public long getOrder_id() {
		return order_id;
	}

	public int getPraised() {
		return praised;
	}

	public double getPrice() {
		return price;
	}

	public long getRaw_id() {
		return raw_id;
	}

	public long getTidishesid() {
		return tidishesid;
	}

	public String getUnit() {
		return unit;
	}

	/**
	 * Combines the same seven fields as equals, so the two must be changed together. Starting from
	 * 1, a classshow of 1 gives 31 * 1 + 1 = 32, and each later field multiplies the running value
	 * by 31 before adding its own hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + classshow;
		result = prime * result + ((label == null) ? 0 : label.hashCode());
		result = prime * result + ((method == null) ? 0 : method.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		long temp;
		temp = Double.doubleToLongBits(price);
		// Folds the 64-bit pattern into an int by XORing its high and low halves, the same as
		// Double.hashCode.
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + (int) (raw_id ^ (raw_id >>> 32));
		result = prime * result + ((unit == null) ? 0 : unit.hashCode());
		return result;
	}

	public void setClassshow(int classshow) {
		this.classshow = classshow;
	}

	public void setClassshowname(String classshowname) {
		this.classshowname = classshowname;
	}

	public void setCommentid(long commentid) {
		this.commentid = commentid;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setDishcomment(String dishcomment) {
		this.dishcomment = dishcomment;
	}

	public void setEvaluaterank(int evaluaterank) {
		this.evaluaterank = evaluaterank;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setImage_path(String image_path) {
		this.image_path = image_path;
	}

	public void setImage_uploaded(boolean image_uploaded) {
		this.image_uploaded = image_uploaded;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrder_id(long id) {
		this.order_id = id;
	}

	public void setPraised(int praised) {
		this.praised = praised;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setRaw_id(long rawId) {
		this.raw_id = rawId;
	}

	public void setTidishesid(long tidishesid) {
		this.tidishesid = tidishesid;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

}
