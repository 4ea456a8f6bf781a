/*
 * Holds the details of one dish linked to a restaurant, extending BaseRequestResultBean with ids,
 * name, category and display-class labels, materials, price, heat and rating figures, counts, a
 * rank and a list of comment strings. Every accessor is a plain read or write except getComments,
 * which lazily creates its list. Numeric fields read as 0 until set, so an unset price or score
 * cannot be told apart from a real zero.
 */
package com.belvodex.menu.beans;

import java.util.ArrayList;
import java.util.List;

public class OCRDetectorBean extends BaseRequestResultBean
{
	/**
	 * Fixed version id used by Java serialization; changing it breaks reading instances stored
	 * with the old value.
	 */
	private static final long serialVersionUID = 1L;

	//餐厅id
	private String restaurantid;
	//菜品id
	private String dishesid;

	private String auxiliarymaterial;
	private String categoryname;
	private String classificationshow;
	private String classshowname;
	/**
	 * Spelled discription in the field, getter and setter alike, so any name-based mapping has to
	 * use that exact spelling.
	 */
	private String discription;
	private double price;
	private long dishclassifyid;

	private String dishesName;
	/**
	 * heat is text while heatStar is an int; they are set separately and nothing here keeps them
	 * consistent.
	 */
	private String heat;
	private String heatDesc;
	private String heatDescIcon;
	private int heatStar;
	private int hitcount;
	private String mainmaterial;
	private int praisecount;

	private double score;//评分
	private String taste;
	private String unit;

	private int dishesRank;
	/**
	 * No setter exists for comments; the list is filled through the instance getComments returns.
	 */
	private List<String> comments;
	public String getAuxiliarymaterial()
	{
		return auxiliarymaterial;
	}
	public String getCategoryname()
	{
		return categoryname;
	}
	public String getClassificationshow()
	{
		return classificationshow;
	}
	public String getClassshowname()
	{
		return classshowname;
	}
	/**
	 * Creates an empty ArrayList when comments is null and keeps it, so repeated calls return the
	 * same list and never null.
	 */
	public List<String> getComments()
	{
		if (comments == null)
			comments = new ArrayList<String>();
		return comments;
	}
	public String getDiscription()
	{
		return discription;
	}
	public long getDishclassifyid()
	{
		return dishclassifyid;
	}
	public String getDishesName()
	{
		return dishesName;
	}
	public int getDishesRank()
	{
		return dishesRank;
	}
	public String getDishesid()
	{
		return dishesid;
	}
	public String getHeat()
	{
		return heat;
	}
	public String getHeatDesc()
	{
		return heatDesc;
	}
	public String getHeatDescIcon()
	{
		return heatDescIcon;
	}
	public int getHeatStar()
	{
		return heatStar;
	}
	public int getHitcount()
	{
		return hitcount;
	}
	public String getMainmaterial()
	{
		return mainmaterial;
	}
	public int getPraisecount()
	{
		return praisecount;
	}
	public double getPrice()
	{
		return price;
	}
	public String getRestaurantid()
	{
		return restaurantid;
	}
	public double getScore()
	{
		return score;
	}
	public String getTaste()
	{
		return taste;
	}
	public String getUnit()
	{
		return unit;
	}
	public void setAuxiliarymaterial(String auxiliarymaterial)
	{
		this.auxiliarymaterial = auxiliarymaterial;
	}
	public void setCategoryname(String categoryname)
	{
		this.categoryname = categoryname;
	}
	public void setClassificationshow(String classificationshow)
	{
		this.classificationshow = classificationshow;
	}
	public void setClassshowname(String classshowname)
	{
		this.classshowname = classshowname;
	}
	public void setDiscription(String discription)
	{
		this.discription = discription;
	}
	public void setDishclassifyid(long dishclassifyid)
	{
		this.dishclassifyid = dishclassifyid;
	}
	public void setDishesName(String dishesName)
	{
		this.dishesName = dishesName;
	}
	public void setDishesRank(int dishesRank)
	{
		this.dishesRank = dishesRank;
	}
	public void setDishesid(String dishesid)
	{
		this.dishesid = dishesid;
	}
	public void setHeat(String heat)
	{
		this.heat = heat;
	}
	public void setHeatDesc(String heatDesc)
	{
		this.heatDesc = heatDesc;
	}
	public void setHeatDescIcon(String heatDescIcon)
	{
		this.heatDescIcon = heatDescIcon;
	}
	public void setHeatStar(int heatStar)
	{
		this.heatStar = heatStar;
	}
	public void setHitcount(int hitcount)
	{
		this.hitcount = hitcount;
	}
	public void setMainmaterial(String mainmaterial)
	{
		this.mainmaterial = mainmaterial;
	}
	public void setPraisecount(int praisecount)
	{
		this.praisecount = praisecount;
	}
	public void setPrice(double price)
	{
		this.price = price;
	}
	public void setRestaurantid(String restaurantid)
	{
		this.restaurantid = restaurantid;
	}
	public void setScore(double score)
	{
		this.score = score;
	}
	public void setTaste(String taste)
	{
		this.taste = taste;
	}
	public void setUnit(String unit)
	{
		this.unit = unit;
	}

}
