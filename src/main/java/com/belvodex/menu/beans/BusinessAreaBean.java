/*
 * Holds one business-area reply as plain fields: a status code and message, the areas with their
 * circles, the restaurant categories, the sort options and one entrance. Each nested class is a
 * bare holder with a getter and setter per field. Only the area list is created on demand; the
 * category and sort lists and the entrance stay null until their setters run.
 */
package com.belvodex.menu.beans;

import com.dortefen.android.lib.util.commons.BaseType;

import java.util.ArrayList;
import java.util.List;

/**
 * 商区信息：区域及其商圈、餐厅分类、排序方式和活动入口
 */
public class BusinessAreaBean implements BaseType {
	private int status;
	private String statusmsg;
	/**
	 * Has no setter, so areas are only ever added through the list that getArealist returns.
	 */
	private List<Area> arealist;
	private List<Category> categorylist;
	private List<FilterSort> sortlist;
	private Entrance entrance;

	public int getStatus() {
		return status;
	}

	public String getStatusmsg() {
		return statusmsg;
	}

	/**
	 * Never returns null: the first call stores an empty list, and areas are added through it.
	 */
	public List<Area> getArealist() {
		if (arealist == null) {
			arealist = new ArrayList<Area>();
		}
		return arealist;
	}

	/**
	 * Unlike getArealist, this returns null until setCategorylist runs, and the same holds for the
	 * sort list, so callers check before iterating.
	 */
	public List<Category> getCategorylist() {
		return categorylist;
	}

	public List<FilterSort> getSortlist() {
		return sortlist;
	}

	/**
	 * Null until setEntrance runs; callers test it before reading its type or inviteurl.
	 */
	public Entrance getEntrance() {
		return entrance;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setStatusmsg(String statusmsg) {
		this.statusmsg = statusmsg;
	}

	public void setCategorylist(List<Category> categorylist) {
		this.categorylist = categorylist;
	}

	public void setSortlist(List<FilterSort> sortlist) {
		this.sortlist = sortlist;
	}

	public void setEntrance(Entrance entrance) {
		this.entrance = entrance;
	}

	/**
	 * 区域，包含若干商圈
	 */
	public static class Area {
		private String areaid;
		private String areaname;
		/**
		 * Null until setCirclelist runs, because no empty list is made here.
		 */
		private List<Circle> circlelist;

		public String getAreaid() {
			return areaid;
		}

		public String getAreaname() {
			return areaname;
		}

		public List<Circle> getCirclelist() {
			return circlelist;
		}

		public void setAreaid(String areaid) {
			this.areaid = areaid;
		}

		public void setAreaname(String areaname) {
			this.areaname = areaname;
		}

		public void setCirclelist(List<Circle> circlelist) {
			this.circlelist = circlelist;
		}
	}

	/**
	 * 商圈
	 */
	public static class Circle {
		private String circleid;
		private String circlename;

		public String getCircleid() {
			return circleid;
		}

		public String getCirclename() {
			return circlename;
		}

		public void setCircleid(String circleid) {
			this.circleid = circleid;
		}

		public void setCirclename(String circlename) {
			this.circlename = circlename;
		}
	}

	/**
	 * 餐厅分类
	 */
	public static class Category {
		private String categoryid;
		private String categoryname;

		public String getCategoryid() {
			return categoryid;
		}

		public String getCategoryname() {
			return categoryname;
		}

		public void setCategoryid(String categoryid) {
			this.categoryid = categoryid;
		}

		public void setCategoryname(String categoryname) {
			this.categoryname = categoryname;
		}
	}

	/**
	 * 排序方式：name 显示在列表中，lable 显示在排序按钮上
	 */
	public static class FilterSort {
		private String id;
		private String name;
		private String lable;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getLable() {
			return lable;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setLable(String lable) {
			this.lable = lable;
		}
	}

	/**
	 * 活动入口：type 为 "2" 且有 inviteurl 时在个人中心显示入口图片
	 */
	public static class Entrance {
		/**
		 * Kept as a String, so the check for type 2 compares against the text "2", not a number.
		 */
		private String type;
		private String homeinfo;
		private String inviteurl;
		private String title;

		public String getType() {
			return type;
		}

		public String getHomeinfo() {
			return homeinfo;
		}

		public String getInviteurl() {
			return inviteurl;
		}

		public String getTitle() {
			return title;
		}

		public void setType(String type) {
			this.type = type;
		}

		public void setHomeinfo(String homeinfo) {
			this.homeinfo = homeinfo;
		}

		public void setInviteurl(String inviteurl) {
			this.inviteurl = inviteurl;
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}
}
