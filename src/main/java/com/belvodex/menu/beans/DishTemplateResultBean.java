/*
 * Holds a dish-template reply as a tree: templates hold first-level classes, which hold
 * second-level classes. Every getter returns null until its setter runs. Beside the parsed tree,
 * json keeps the reply text, and it is set apart from the parsed fields. Unlike the other beans,
 * status is a String here, so callers compare it as text.
 */
package com.belvodex.menu.beans;

import com.dortefen.android.lib.util.commons.BaseType;

import java.util.List;

/**
 * 菜品模板：每个餐厅模板下的一级分类，及一级分类下的二级分类。json 保存原始返回文本，用于缓存。
 */
public class DishTemplateResultBean implements BaseType {
	/**
	 * The parsed fields do not fill this; whoever builds the bean must call setJson, or there is
	 * no text to cache.
	 */
	private String json;
	private String status;
	private String statusmsg;
	/**
	 * Kept exactly as received; nothing in this class parses it or compares it.
	 */
	private String latesttime;
	private List<RestaurantTemplateInfo> templateinfo;

	public String getJson() {
		return json;
	}

	public String getStatus() {
		return status;
	}

	public String getStatusmsg() {
		return statusmsg;
	}

	public String getLatesttime() {
		return latesttime;
	}

	public List<RestaurantTemplateInfo> getTemplateinfo() {
		return templateinfo;
	}

	public void setJson(String json) {
		this.json = json;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStatusmsg(String statusmsg) {
		this.statusmsg = statusmsg;
	}

	public void setLatesttime(String latesttime) {
		this.latesttime = latesttime;
	}

	public void setTemplateinfo(List<RestaurantTemplateInfo> templateinfo) {
		this.templateinfo = templateinfo;
	}

	/**
	 * 餐厅模板
	 */
	public static class RestaurantTemplateInfo {
		private String id;
		private String name;
		private List<TopClassShowInfo> topclass;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public List<TopClassShowInfo> getTopclass() {
			return topclass;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setTopclass(List<TopClassShowInfo> topclass) {
			this.topclass = topclass;
		}

		/**
		 * 一级展示分类，defaultshow 为默认展开
		 */
		public static class TopClassShowInfo {
			private String id;
			private String name;
			/**
			 * A primitive, so a class whose flag was never set reads as false and is not expanded
			 * by default.
			 */
			private boolean defaultshow;
			/**
			 * Null until setClassshow runs, so callers check before listing second-level classes.
			 */
			private List<ClassShowInfo> classshow;

			public String getId() {
				return id;
			}

			public String getName() {
				return name;
			}

			public boolean isDefaultshow() {
				return defaultshow;
			}

			public List<ClassShowInfo> getClassshow() {
				return classshow;
			}

			public void setId(String id) {
				this.id = id;
			}

			public void setName(String name) {
				this.name = name;
			}

			public void setDefaultshow(boolean defaultshow) {
				this.defaultshow = defaultshow;
			}

			public void setClassshow(List<ClassShowInfo> classshow) {
				this.classshow = classshow;
			}

			/**
			 * 二级展示分类
			 */
			public static class ClassShowInfo {
				private String id;
				private String name;

				public String getId() {
					return id;
				}

				public String getName() {
					return name;
				}

				public void setId(String id) {
					this.id = id;
				}

				public void setName(String name) {
					this.name = name;
				}
			}
		}
	}
}
