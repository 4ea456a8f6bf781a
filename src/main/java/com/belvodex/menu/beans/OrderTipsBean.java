/*
 * Holds an order-tips response: share text, a hunsu icon, a season icon and season texts, a
 * valuation, yes and no food tips, and a status with its message. yesfood and nofood each hold a
 * TipsContent, whose list of FoodTips gives a name, a function text and dish names. The nested
 * types are Serializable, so a whole bean can be serialized as long as the stored list is a
 * serializable List.
 */
package com.belvodex.menu.beans;

import com.belvodex.menu.R;
import com.dortefen.android.lib.util.commons.BaseType;

import java.io.Serializable;
import java.util.List;

public class OrderTipsBean implements BaseType,Serializable{
	
	private static final long serialVersionUID = 1L;
	/**
	 * Input codes accepted by setHunsuicon; they are not the values stored, which are drawable
	 * resource ids.
	 */
	static public final int HUNSU_ICON_0 = 0;
	static public final int HUNSU_ICON_1 = 1;
	static public final int HUNSU_ICON_2 = 2;
	static public final int HUNSU_ICON_3 = 3;
	private String sharecontent;
	/**
	 * After setHunsuicon this holds a drawable resource id, not the server code; it stays 0 if no
	 * accepted code was ever set.
	 */
	private int hunsuicon;
	/**
	 * Stored as given, without the code-to-resource mapping that hunsuicon gets.
	 */
	private int seasonicon;
	private String season;
	private String seasondate;
	private String valuation;
	private TipsContent yesfood;
	private TipsContent nofood;
	private int status;
	private String statusmsg;
	public int getHunsuicon()
	{
		return hunsuicon;
	}
	public TipsContent getNofood()
	{
		return nofood;
	}
	public String getSeason()
	{
		return season;
	}
	public String getSeasondate()
	{
		return seasondate;
	}
	public int getSeasonicon()
	{
		return seasonicon;
	}
	public String getSharecontent()
	{
		return sharecontent;
	}
	public int getStatus()
	{
		return status;
	}
	public String getStatusmsg()
	{
		return statusmsg;
	}
	public String getValuation()
	{
		return valuation;
	}
	public TipsContent getYesfood()
	{
		return yesfood;
	}
	// 服务器返回的编号转换为图标资源，0 按 3 处理
	public void setHunsuicon(int hunsuicon)
	{
		// Codes 1 and 2 pick icon_1 and icon_2; there is no default branch, so a code outside 0 to
		// 3, such as 7, leaves the previous value unchanged.
		switch (hunsuicon)
		{
			case HUNSU_ICON_0:
				this.hunsuicon = R.drawable.fq_order_tips_icon_3;
				break;
			case HUNSU_ICON_1:
				this.hunsuicon = R.drawable.fq_order_tips_icon_1;
				break;
			case HUNSU_ICON_2:
				this.hunsuicon = R.drawable.fq_order_tips_icon_2;
				break;
			case HUNSU_ICON_3:
				this.hunsuicon = R.drawable.fq_order_tips_icon_3;
				break;
		}
	}
	public void setNofood(TipsContent nofood)
	{
		this.nofood = nofood;
	}
	public void setSeason(String season)
	{
		this.season = season;
	}
	public void setSeasondate(String seasondate)
	{
		this.seasondate = seasondate;
	}
	public void setSeasonicon(int seasonicon)
	{
		this.seasonicon = seasonicon;
	}
	public void setSharecontent(String sharecontent)
	{
		this.sharecontent = sharecontent;
	}
	public void setStatus(int status)
	{
		this.status = status;
	}
	public void setStatusmsg(String statusmsg)
	{
		this.statusmsg = statusmsg;
	}
	public void setValuation(String valuation)
	{
		this.valuation = valuation;
	}
	public void setYesfood(TipsContent yesfood)
	{
		this.yesfood = yesfood;
	}

	public static class FoodTips implements Serializable
	{
		private static final long serialVersionUID = 1L;
		/**
		 * The array is stored and returned by reference, so changing its elements changes this
		 * bean too.
		 */
		private String[] dishesname;
		private String name;
		private String function;
	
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

	public static class TipsContent implements Serializable
	{
		private static final long serialVersionUID = 1L;
		private String foodnames;
		/**
		 * May be null; unlike the list getters in the other beans, nothing creates it on first
		 * read.
		 */
		private List<FoodTips> foodtips;
	
		public String getFoodnames()
		{
			return foodnames;
		}
		public List<FoodTips> getFoodtips()
		{
			return foodtips;
		}
		public void setFoodnames(String foodnames)
		{
			this.foodnames = foodnames;
		}
		public void setFoodtips(List<FoodTips> foodtips)
		{
			this.foodtips = foodtips;
		}
	
	}
}
