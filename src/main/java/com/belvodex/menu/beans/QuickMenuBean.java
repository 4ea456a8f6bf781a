/*
 * Holds a menu grouped into DishClassify categories, each owning its DishBean list, plus a status,
 * a message and a sparse map from int keys to lists of recommended ids. getDishAllList flattens
 * the categories into one list in category order and then dish order. Both the recommends map and
 * each category's dish list are created lazily, so their getters never return null.
 */
package com.belvodex.menu.beans;

import android.util.SparseArray;

import com.dortefen.android.lib.util.commons.BaseType;

import java.util.ArrayList;
import java.util.List;

public class QuickMenuBean implements BaseType {
	
	
	private List<DishClassify> dishlist;
	private int status;
	private String statusmsg;
	/**
	 * 推荐的菜品Id
	 */
	private SparseArray<List<Integer>> recommends;

	/**
	 * Builds a new list on every call, so changing the result does not change the categories. If
	 * dishlist is null or empty, the result is empty. For example, categories holding [a, b] and
	 * [] yield [a, b].
	 */
	public ArrayList<DishBean> getDishAllList() {
		ArrayList<DishBean> list = new ArrayList<DishBean>();
		if (dishlist != null && dishlist.size() > 0) {
			for (DishClassify classify : dishlist) {
				// getDishesinfos creates an empty list when none was set, so this size check
				// cannot hit a null list. It skips empty categories, but the inner loop would add
				// nothing for them anyway.
				if (classify.getDishesinfos().size() > 0) {
					for (DishBean bean : classify.getDishesinfos()) {
						list.add(bean);
					}
				}
			}
		}
		return list;
	}

	public List<DishClassify> getDishlist() {
		return dishlist;
	}

	/**
	 * Lazily creates and keeps an empty SparseArray when none is present. There is no setter, so
	 * entries are added to the returned map and stay in this bean.
	 */
	public SparseArray<List<Integer>> getRecommends() {
		if (recommends == null) {
			recommends = new SparseArray<List<Integer>>();
		}
		return recommends;
	}

	public int getStatus() {
		return status;
	}

	public String getStatusmsg() {
		return statusmsg;
	}


	public void setDishlist(List<DishClassify> dishlist) {
		this.dishlist = dishlist;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setStatusmsg(String statusmsg) {
		this.statusmsg = statusmsg;
	}

	/**
	 * @descript 点菜菜品分类
	 * 
	 */
	public static class DishClassify implements BaseType {
		private String classificationshow;
		private String clientshowid;
		private String clientshowname;
		private int cttemplateid;
		/**
		 * 此菜品分类下共有几个菜品
		 */
		private int dishescount;
		/**
		 * Has no setter and is filled only through the list that getDishesinfos returns.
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

		/**
		 * Returns the stored count field, not the size of dishesinfos, so the two can differ when
		 * setDishesCount and the list are filled separately.
		 */
		public int getDishesCount() {
			return dishescount;
		}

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
}
