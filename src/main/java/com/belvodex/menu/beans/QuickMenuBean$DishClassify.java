package com.belvodex.menu.beans;

import com.dortefen.android.lib.util.commons.BaseType;

import java.util.ArrayList;
import java.util.List;

/**
 * @descript 点菜菜品分类
 * 
 */
public class QuickMenuBean$DishClassify implements BaseType {
	private String classificationshow;
	private String clientshowid;
	private String clientshowname;
	private int cttemplateid;
	/**
	 * 此菜品分类下共有几个菜品
	 */
	private int dishescount;
	/**
	 * Stored apart from dishescount, and nothing here keeps the two in step, so the list size can
	 * differ from getDishesCount().
	 */
	private List<DishBean> dishesinfos;
	private String secondaryclassifyid;
	private String secondaryclassifyname;

	public String getClassificationshow() {
		return classificationshow;
	}

	public String getClientshowid() {
		return clientshowid;
	}

	public String getClientshowname() {
		return clientshowname;
	}

	public int getCttemplateid() {
		return cttemplateid;
	}

	public int getDishesCount() {
		return dishescount;
	}

	/**
	 * Never returns null: the first call stores an empty list. There is no setter, so dishes are
	 * added through the returned list. getDishAllList relies on this never being null.
	 */
	public List<DishBean> getDishesinfos() {
		if (dishesinfos == null) {
			dishesinfos = new ArrayList<DishBean>();
		}
		return dishesinfos;
	}

	public String getSecondaryclassifyid() {
		return secondaryclassifyid;
	}

	public String getSecondaryclassifyname() {
		return secondaryclassifyname;
	}

	public void setClassificationshow(String classificationshow) {
		this.classificationshow = classificationshow;
	}

	public void setClientshowid(String clientshowid) {
		this.clientshowid = clientshowid;
	}

	public void setClientshowname(String clientshowname) {
		this.clientshowname = clientshowname;
	}

	public void setCttemplateid(int cttemplateid) {
		this.cttemplateid = cttemplateid;
	}

	public void setDishesCount(int dishescount) {
		this.dishescount = dishescount;
	}

	public void setSecondaryclassifyid(String secondaryclassifyid) {
		this.secondaryclassifyid = secondaryclassifyid;
	}

	public void setSecondaryclassifyname(String secondaryclassifyname) {
		this.secondaryclassifyname = secondaryclassifyname;
	}
}
