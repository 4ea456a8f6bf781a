/*
 * Holds the full detail record of one dish as plain mutable fields, each with one getter and one
 * setter that store and return the value unchanged, with no validation or derivation. Besides the
 * dish's id, name, ingredients, description, price and unit, it carries classification ids and
 * display strings, counters, the city and restaurant it belongs to, a nested list of comments, and
 * a status code with its message. Because it implements Serializable, Java serialization needs
 * every non-transient field it reaches to be serializable too, including the list object and each
 * CommentInfo inside it.
 */
package com.belvodex.menu.beans;

import com.dortefen.android.lib.util.commons.BaseType;

import java.io.Serializable;
import java.util.List;

public class DishDetailList implements BaseType, Serializable {

	/**
	 * Fixed serialization version id; changing it makes previously serialized instances fail to
	 * deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String auxiliarymaterial;// 辅料
	/**
	 * Primitive ints such as this one and cityid read 0 when never set, so here 0 cannot be told
	 * apart from a missing value.
	 */
	private int category;// 分类id
	private String categoryname;// 分类名称
	private int cityid;// 城市id
	private String classificationshow;// 一级分类展示
	private String classshow;// 分级展示
	private String classshowname;// 分级展示名字
	/**
	 * Stays null until set, and the setter keeps the caller's list reference, so changes made
	 * through that reference show up here; iteration needs a null check.
	 */
	private List<CommentInfo> commentlist;// 评论列表
	private String discription;// 菜品介绍
	/**
	 * Both ids are longs, unlike the int category and city ids, and read 0 when never set.
	 */
	private long dishclassifyid;// 一级分类id
	private long dishesid;// 菜品id
	private String dishesname;// 菜名
	private String dishesrank;// 菜品档次
	/**
	 * Heat and its star rating are kept as text, so any numeric comparison or sorting needs
	 * parsing by the caller.
	 */
	private String heat;// 个人对此菜的热度
	private String heatdesc;// 热度说明
	private String heatdescicon;// 热度icon
	private String heatstar;// 个人对此菜的热度星级
	private int hitcount;// 点击率
	private String label;// 标签
	private String mainmaterial;// 主料
	private int praisecount;// 推荐数
	/**
	 * Boxed Double, unlike the primitive counters, so it can be null when no price was set;
	 * unboxing it into a double without a null check throws NullPointerException.
	 */
	private Double price;// 单价
	private String restaurantid;// 餐厅id
	/**
	 * Status is text here, so matching a code needs equals rather than ==.
	 */
	private String status;// 状态码
	private String statusmsg;// 状态码说明
	private String taste;// 味道
	private String unit;// 单位

	public String getAuxiliarymaterial() {
		return auxiliarymaterial;
	}

	public int getCategory() {
		return category;
	}

	public String getCategoryname() {
		return categoryname;
	}

	public int getCityid() {
		return cityid;
	}

	public String getClassificationshow() {
		return classificationshow;
	}

	public String getClassshow() {
		return classshow;
	}

	public String getClassshowname() {
		return classshowname;
	}

	public List<CommentInfo> getCommentlist() {
		return commentlist;
	}

	public String getDiscription() {
		return discription;
	}

	public long getDishclassifyid() {
		return dishclassifyid;
	}

	public long getDishesid() {
		return dishesid;
	}

	public String getDishesname() {
		return dishesname;
	}

	public String getDishesrank() {
		return dishesrank;
	}

	public String getHeat() {
		return heat;
	}

	public String getHeatdesc() {
		return heatdesc;
	}

	public String getHeatdescicon() {
		return heatdescicon;
	}

	public String getHeatstar() {
		return heatstar;
	}

	public int getHitcount() {
		return hitcount;
	}

	public String getLabel() {
		return label;
	}

	public String getMainmaterial() {
		return mainmaterial;
	}

	public int getPraisecount() {
		return praisecount;
	}

	public Double getPrice() {
		return price;
	}

	public String getRestaurantid() {
		return restaurantid;
	}

	public String getStatus() {
		return status;
	}

	public String getStatusmsg() {
		return statusmsg;
	}

	public String getTaste() {
		return taste;
	}

	public String getUnit() {
		return unit;
	}

	public void setAuxiliarymaterial(String auxiliarymaterial) {
		this.auxiliarymaterial = auxiliarymaterial;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public void setCategoryname(String categoryname) {
		this.categoryname = categoryname;
	}

	public void setCityid(int cityid) {
		this.cityid = cityid;
	}

	public void setClassificationshow(String classificationshow) {
		this.classificationshow = classificationshow;
	}

	public void setClassshow(String classshow) {
		this.classshow = classshow;
	}

	public void setClassshowname(String classshowname) {
		this.classshowname = classshowname;
	}

	public void setCommentlist(List<CommentInfo> commentlist) {
		this.commentlist = commentlist;
	}

	public void setDiscription(String discription) {
		this.discription = discription;
	}

	public void setDishclassifyid(long dishclassifyid) {
		this.dishclassifyid = dishclassifyid;
	}

	public void setDishesid(long dishesid) {
		this.dishesid = dishesid;
	}

	public void setDishesname(String dishesname) {
		this.dishesname = dishesname;
	}

	public void setDishesrank(String dishesrank) {
		this.dishesrank = dishesrank;
	}

	public void setHeat(String heat) {
		this.heat = heat;
	}

	public void setHeatdesc(String heatdesc) {
		this.heatdesc = heatdesc;
	}

	public void setHeatdescicon(String heatdescicon) {
		this.heatdescicon = heatdescicon;
	}

	public void setHeatstar(String heatstar) {
		this.heatstar = heatstar;
	}

	public void setHitcount(int hitcount) {
		this.hitcount = hitcount;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setMainmaterial(String mainmaterial) {
		this.mainmaterial = mainmaterial;
	}

	public void setPraisecount(int praisecount) {
		this.praisecount = praisecount;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public void setRestaurantid(String restaurantid) {
		this.restaurantid = restaurantid;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStatusmsg(String statusmsg) {
		this.statusmsg = statusmsg;
	}

	public void setTaste(String taste) {
		this.taste = taste;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

}
