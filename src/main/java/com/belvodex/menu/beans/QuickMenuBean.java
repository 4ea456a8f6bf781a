package com.belvodex.menu.beans;

import android.util.SparseArray;

import com.dortefen.android.lib.util.commons.BaseType;

import java.util.ArrayList;
import java.util.List;

public class QuickMenuBean implements BaseType {
	
	
	private List<QuickMenuBean$DishClassify> dishlist;
	private int status;
	private String statusmsg;
	/**
	 * 推荐的菜品Id
	 */
	private SparseArray<List<Integer>> recommends;

	/**
	 * Flattens every category's dishes into one list, in category order and then dish order. The
	 * list is new on each call, but the DishBean objects are shared. Returns an empty list when
	 * dishlist is null or empty.
	 */
	public ArrayList<DishBean> getDishAllList() {
		ArrayList<DishBean> list = new ArrayList<DishBean>();
		if (dishlist != null && dishlist.size() > 0) {
			for (QuickMenuBean$DishClassify classify : dishlist) {
				// getDishesinfos never returns null, so no null check is needed here.
				if (classify.getDishesinfos().size() > 0) {
					for (DishBean bean : classify.getDishesinfos()) {
						list.add(bean);
					}
				}
			}
		}
		return list;
	}

	public List<QuickMenuBean$DishClassify> getDishlist() {
		return dishlist;
	}

	/**
	 * Never returns null; the first call stores an empty array, so entries put into it stay in
	 * this bean.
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


	public void setDishlist(List<QuickMenuBean$DishClassify> dishlist) {
		this.dishlist = dishlist;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setStatusmsg(String statusmsg) {
		this.statusmsg = statusmsg;
	}

}
