/*
 * Holds the list of supported cities as groups, each a CitysInfo with its own SupportCity list,
 * along with a latest-time string and a response status. Both list getters create an empty list
 * when none is present, so getSupportCity can walk the nested lists without null checks on them.
 * getSupportCity maps a located address string to the first city whose name appears in it.
 */
package com.belvodex.menu.beans;

import com.dortefen.android.lib.util.commons.BaseType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <ul>
 * 获取APP支持的城市列表
 * </ul>
 * 
 */
public class SupportCitysInfo implements BaseType, Serializable {
	private static final long serialVersionUID = 1L;
	private String latesttime;
	private int status;
	private String statusmsg;
	private List<CitysInfo> supportcity;

	public String getLatesttime() {
		return latesttime;
	}

	public int getStatus() {
		return status;
	}

	public String getStatusmsg() {
		return statusmsg;
	}

	/**
	 * 根据定位到的地址，返回本地支持的城市
	 */
	public SupportCity getSupportCity(String location) {
		// Walks the groups in list order and each group's cities in list order, returning the
		// first match. If no group or city exists, the loops do nothing and the method returns
		// null.
		if (getSupportcity().size() > 0) {
			for (CitysInfo groupInfo : getSupportcity()) {
				if (groupInfo.getCitylist().size() > 0) {
					for (SupportCity city : groupInfo.getCitylist()) {
						// The test is substring containment, not equality. For example, the
						// location "Hangzhou Xihu" matches a city named "Hangzhou". location must
						// be non-null once any city is checked, or contains throws.
						if (location.contains(city.getCity())) {
							return city;
						}
					}
				}
			}
		}
		// Returns null when nothing matches, so callers must check the result before using it.
		return null;
	}

	/**
	 * Lazily creates and keeps an empty list. There is no setter, so groups are added to the
	 * returned list.
	 */
	public List<CitysInfo> getSupportcity() {
		if (supportcity == null) {
			supportcity = new ArrayList<CitysInfo>();
		}
		return supportcity;
	}

	public void setLatesttime(String latesttime) {
		this.latesttime = latesttime;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setStatusmsg(String statusmsg) {
		this.statusmsg = statusmsg;
	}

	/**
	 * <ul>
	 * supportcity
	 * </ul>
	 * 
	 */
	public static class CitysInfo implements BaseType, Serializable {
		private static final long serialVersionUID = 1L;
		private String cityclassify;
		private List<SupportCity> citylist;

		public String getCityclassify() {
			return cityclassify;
		}

		/**
		 * Same lazy creation as getSupportcity, so getSupportCity can call size on the result
		 * without a null check.
		 */
		public List<SupportCity> getCitylist() {
			if (citylist == null) {
				citylist = new ArrayList<SupportCity>();
			}
			return citylist;
		}

		public void setCityclassify(String cityclassify) {
			this.cityclassify = cityclassify;
		}

	}

	/**
	 * <ul>
	 * citylist
	 * </ul>
	 * 
	 */
	public static class SupportCity implements BaseType, Serializable {
		private static final long serialVersionUID = 1L;
		private String city;
		/**
		 * A plain int that starts at 0. No method here derives it from the city list.
		 */
		private int count;
		private String displaytag;
		private String id;

		public String getCity() {
			return city;
		}

		public int getCount() {
			return count;
		}

		public String getDisplaytag() {
			return displaytag;
		}

		public String getId() {
			return id;
		}

		public void setCity(String city) {
			this.city = city;
		}

		public void setCount(int count) {
			this.count = count;
		}

		public void setDisplaytag(String displaytag) {
			this.displaytag = displaytag;
		}

		public void setId(String id) {
			this.id = id;
		}

	}
}
