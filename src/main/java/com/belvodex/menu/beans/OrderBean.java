/*
 * Describes one order: its dishes, restaurant and city ids, prices, people count, purpose, add and
 * modity times, device and user ids, several flags and a local raw id. compareTo orders beans by
 * modity_time alone, so sorting a list of orders puts smaller modity_time values first. All other
 * methods are plain accessors.
 */
package com.belvodex.menu.beans;

import java.util.ArrayList;

public class OrderBean extends BaseRequestResultBean implements
		Comparable<OrderBean>{
	private static final long serialVersionUID = 1L;

	/**
	 * Null until setDishes is called; the getter returns the stored list itself, not a copy, and
	 * creates nothing.
	 */
	private ArrayList<OrderDishBean> dishes;

	private String device_id;
	private long add_time;
	private double average_price;
	private int city_id;
	private int delstatus;
	private long modity_time;
	private long id;
	private int people_number;
	private int purpose;
	private String restaurant_id;
	private String restaurant_name;
	private double total_price;
	private String user_id;
	/**
	 * Kept as text, so callers needing a number must parse it and cope with null or non-numeric
	 * values.
	 */
	private String classification_count;//经典菜品数
	private String source;
	private String recommend_btn;
	private String restaurant_template;
	private boolean uploaded;

	/**
	 * Starts at -1 instead of Java's default 0, so getRaw_id returns -1 for a bean whose setRaw_id
	 * was never called.
	 */
	private long raw_id = -1;

	private int is_order;
	private long tirecordId;

	/**
	 * Maps the sign of the modity_time difference to -1, 0 or 1; for example, 1000 against 400
	 * gives a diff of 600 and returns 1, placing this order after the other. Orders with equal
	 * modity_time compare as 0 even when other fields differ, so a sorted set using this ordering
	 * keeps only one of them.
	 */
	@Override
	public int compareTo(OrderBean another) {
		long diff = this.modity_time - another.modity_time;
		if (diff > 0) {
			return 1;
		} else if (diff < 0) {
			return -1;
		}
		return 0;
	}

	public long getAdd_time() {
		return add_time;
	}

	public double getAverage_price() {
		return average_price;
	}

	public int getCity_id() {
		return city_id;
	}

	public String getClassification_count() {
		return classification_count;
	}

	public int getDelstatus() {
		return delstatus;
	}

	public String getDevice_id() {
		return device_id;
	}

	public ArrayList<OrderDishBean> getDishes() {
		return dishes;
	}

	public long getId() {
		return id;
	}

	public int getIs_order() {
		return is_order;
	}

	public long getModity_time() {
		return modity_time;
	}

	public int getPeople_number() {
		return people_number;
	}

	public int getPurpose() {
		return purpose;
	}

	public long getRaw_id() {
		return raw_id;
	}

	/**
	 * Accessor names use recommendBtn while the field is recommend_btn, so mapping by accessor
	 * name and mapping by field name see different keys.
	 */
	public String getRecommendBtn() {
		return recommend_btn;
	}

	public String getRestaurant_id() {
		return restaurant_id;
	}

	public String getRestaurant_name() {
		return restaurant_name;
	}

	public String getRestaurant_template() {
		return restaurant_template;
	}

	public String getSource() {
		return source;
	}

	public long getTirecordId() {
		return tirecordId;
	}

	public double getTotal_price() {
		return total_price;
	}

	/**
	 * Boolean getter named with get rather than is; JavaBeans accepts both forms for a boolean
	 * property.
	 */
	public boolean getUploaded() {
		return uploaded;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setAdd_time(long addTime) {
		this.add_time = addTime;
	}

	public void setAverage_price(double averagePrice) {
		this.average_price = averagePrice;
	}

	public void setCity_id(int cityId) {
		this.city_id = cityId;
	}

	public void setClassification_count(String classification_count) {
		this.classification_count = classification_count;
	}

	public void setDelstatus(int delstatus) {
		this.delstatus = delstatus;
	}

	public void setDevice_id(String deviceId) {
		this.device_id = deviceId;
	}

	public void setDishes(ArrayList<OrderDishBean> dishes) {
		this.dishes = dishes;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setIs_order(int isOrder) {
		this.is_order = isOrder;
	}

	public void setModity_time(long modityTime) {
		this.modity_time = modityTime;
	}

	public void setPeople_number(int peopleNumber) {
		this.people_number = peopleNumber;
	}

	public void setPurpose(int purpose) {
		this.purpose = purpose;
	}

	public void setRaw_id(long rawId) {
		this.raw_id = rawId;
	}

	public void setRecommendBtn(String recommendBtn) {
		this.recommend_btn = recommendBtn;
	}

	public void setRestaurant_id(String restaurantId) {
		this.restaurant_id = restaurantId;
	}

	public void setRestaurant_name(String restaurantName) {
		this.restaurant_name = restaurantName;
	}

	public void setRestaurant_template(String restaurant_template) {
		this.restaurant_template = restaurant_template;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setTirecordId(long tirecordId) {
		this.tirecordId = tirecordId;
	}

	public void setTotal_price(double totalPrice) {
		this.total_price = totalPrice;
	}

	public void setUploaded(boolean uploaded) {
		this.uploaded = uploaded;
	}

	public void setUser_id(String userId) {
		this.user_id = userId;
	}
}
