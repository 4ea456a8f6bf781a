package com.belvodex.menu.beans;

import java.io.Serializable;

public class OrderTipsBean$FoodTips implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String[] dishesname;
	private String name;
	private String function;
	
	/**
	 * Returns the stored array itself, so writing into it changes this object. It is null when
	 * never set.
	 */
	public String[] getDishesname()
	{
		return dishesname;
	}
	public String getFunction()
	{
		return function;
	}
	public String getName()
	{
		return name;
	}
	public void setDishesname(String[] dishesname)
	{
		this.dishesname = dishesname;
	}
	public void setFunction(String function)
	{
		this.function = function;
	}
	public void setName(String name)
	{
		this.name = name;
	}

}
