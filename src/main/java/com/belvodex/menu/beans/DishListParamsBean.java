/*
 * Carries one dish line item: its name and id, classification display strings, cooking method,
 * feature tag, quantity, unit price, and an attached review id, text and rating, all as plain
 * mutable fields behind getters and setters. It implements Serializable with a fixed version id,
 * and every field is a primitive or a String, so instances serialize with no extra work.
 */
package com.belvodex.menu.beans;

import com.dortefen.android.lib.util.commons.BaseType;

import java.io.Serializable;

/**
 * 功能：菜品详情
 * 
 */
public class DishListParamsBean implements BaseType, Serializable {

	private static final long serialVersionUID = 1L;
	private String classificationshow;// 菜品分类，显示名称
	private String classificationshowname;//显示分类的字段加粗后显示的标题
	private String comment;//点评内容
	private long commentid;//点评id
	private String cookingmethod ;//烹饪方式
	private long dishesid;//菜品id
	private String dishesname;//菜名
	/**
	 * Rating kept as an int; no range is enforced here, and an unset rating reads 0.
	 */
	private int evaluaterank;//评级
	private String labelname;//菜品特征tag
	/**
	 * Reads 0 when never set; nothing here keeps it positive, so any total built from num and
	 * price is left to callers.
	 */
	private int num;//菜品数量
	/**
	 * Primitive double, so an unset price reads 0.0 and can never be null, unlike the boxed price
	 * in DishDetailList.
	 */
	private double price;//菜品单价
	private long tidishesid;
	private String unit;//单位

	public String getClassificationshow() {
		return classificationshow;
	}

	public String getClassificationshowname() {
		return classificationshowname;
	}

	public String getComment() {
		return comment;
	}

	public long getCommentid() {
		return commentid;
	}

	public String getCookingmethod() {
		return cookingmethod;
	}

	public long getDishesid() {
		return dishesid;
	}

	public String getDishesname() {
		return dishesname;
	}

	public int getEvaluaterank() {
		return evaluaterank;
	}

	public String getLabelname() {
		return labelname;
	}

	public int getNum() {
		return num;
	}

	public double getPrice() {
		return price;
	}

	public long getTidishesid() {
		return tidishesid;
	}

	public String getUnit() {
		return unit;
	}

	public void setClassificationshow(String classificationshow) {
		this.classificationshow = classificationshow;
	}

	public void setClassificationshowname(String classificationshowname) {
		this.classificationshowname = classificationshowname;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setCommentid(long commentid) {
		this.commentid = commentid;
	}

	public void setCookingmethod(String cookingmethod) {
		this.cookingmethod = cookingmethod;
	}

	public void setDishesid(long dishesid) {
		this.dishesid = dishesid;
	}

	public void setDishesname(String dishesname) {
		this.dishesname = dishesname;
	}

	public void setEvaluaterank(int evaluaterank) {
		this.evaluaterank = evaluaterank;
	}

	public void setLabelname(String labelname) {
		this.labelname = labelname;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setTiddishesid(long tidishesid) {
		this.tidishesid = tidishesid;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

}
