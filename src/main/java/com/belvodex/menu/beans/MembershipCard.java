/*
 * Holds one membership card entry: card and restaurant ids, restaurant name, branch, category,
 * city, average price, date, discount label and details, entrance text, the recipient's name and a
 * deletable flag. Every field except that flag is a String, the price and date included, so
 * formatting, parsing and sorting are left to callers. It implements Serializable with a fixed
 * version id, and MembershipCardListBean and MembershipCertificateBean both nest it.
 */
package com.belvodex.menu.beans;

import com.dortefen.android.lib.util.commons.BaseType;

import java.io.Serializable;

/**
 * 功能：会员证书bean
 * 
 */
public class MembershipCard implements BaseType, Serializable {

	/**
	 * Fixed serialization version id; changing it breaks deserialization of instances written
	 * earlier.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * averageprice : 平均价格 branchstore : 分店名称 cardid : 卡id cityarea : 城市 date : 时间
	 * delstatus : 是否可删除 discountinfo : 角标说明 entranceshow : 卡券说明
	 * favourablecontent : 优惠详情 restaurantcategory : 餐厅种类
	 * restaurantid : 餐厅id restaurantname : 餐厅名称 username : 领取人名称
	 */
	/**
	 * 平均价格
	 */
	private String averageprice;
	/**
	 * 分店名称
	 */
	private String branchstore;
	/**
	 * 卡id
	 */
	private String cardid;
	/**
	 * 城市
	 */
	private String cityarea;
	/**
	 * 时间
	 */
	private String date;
	/**
	 * 是否可删除
	 */
	private boolean delstatus;
	/**
	 * 角标说明
	 */
	private String discountinfo;
	/**
	 * 卡券说明
	 */
	private String entranceshow;
	/**
	 * 优惠详情
	 */
	private String favourablecontent;
	/**
	 * 餐厅种类
	 */
	private String restaurantcategory;
	/**
	 * 餐厅id
	 */
	private String restaurantid;
	/**
	 * 餐厅名称
	 */
	private String restaurantname;
	/**
	 * 领取人名称
	 */
	private String username;

	/**
	 * Returns the average price as the text that was set; any numeric use needs parsing with a
	 * check for null or malformed text.
	 */
	public String getAverageprice() {
		return averageprice;
	}

	public String getBranchstore() {
		return branchstore;
	}

	public String getCardid() {
		return cardid;
	}

	public String getCityarea() {
		return cityarea;
	}

	/**
	 * Returns the date as whatever text was set; no format is imposed or checked here.
	 */
	public String getDate() {
		return date;
	}

	public String getDiscountinfo() {
		return discountinfo;
	}

	public String getEntranceshow() {
		return entranceshow;
	}

	public String getFavourablecontent() {
		return favourablecontent;
	}

	public String getRestaurantcategory() {
		return restaurantcategory;
	}

	public String getRestaurantid() {
		return restaurantid;
	}

	public String getRestaurantname() {
		return restaurantname;
	}

	public String getUsername() {
		return username;
	}

	/**
	 * The boolean getter uses the is prefix, so bean introspection sees the property as delstatus;
	 * it reads false when never set.
	 */
	public boolean isDelstatus() {
		return delstatus;
	}

	public void setAverageprice(String averageprice) {
		this.averageprice = averageprice;
	}

	public void setBranchstore(String branchstore) {
		this.branchstore = branchstore;
	}

	public void setCardid(String cardid) {
		this.cardid = cardid;
	}

	public void setCityarea(String cityarea) {
		this.cityarea = cityarea;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setDelstatus(boolean delstatus) {
		this.delstatus = delstatus;
	}

	public void setDiscountinfo(String discountinfo) {
		this.discountinfo = discountinfo;
	}

	public void setEntranceshow(String entranceshow) {
		this.entranceshow = entranceshow;
	}

	public void setFavourablecontent(String favourablecontent) {
		this.favourablecontent = favourablecontent;
	}

	public void setRestaurantcategory(String restaurantcategory) {
		this.restaurantcategory = restaurantcategory;
	}

	public void setRestaurantid(String restaurantid) {
		this.restaurantid = restaurantid;
	}

	public void setRestaurantname(String restaurantname) {
		this.restaurantname = restaurantname;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
