package com.belvodex.menu.beans;

import java.io.Serializable;
import java.util.List;

public class OrderTipsBean$TipsContent implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String foodnames;
	private List<OrderTipsBean$FoodTips> foodtips;
	
	public String getFoodnames()
	{
		return foodnames;
	}
	/**
	 * May be null, because there is no empty-list default as in MessageNotifiyBean.getMsgList.
	 */
	public List<OrderTipsBean$FoodTips> getFoodtips()
	{
		return foodtips;
	}
	public void setFoodnames(String foodnames)
	{
		this.foodnames = foodnames;
	}
	public void setFoodtips(List<OrderTipsBean$FoodTips> foodtips)
	{
		this.foodtips = foodtips;
	}
	
}
