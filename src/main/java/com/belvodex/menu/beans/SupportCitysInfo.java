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
	private List<SupportCitysInfo$CitysInfo> supportcity;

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
	public SupportCitysInfo$SupportCity getSupportCity(String location) {
		// Returns the first city whose name is a substring of location, scanning groups and then
		// cities in list order. A shorter name listed earlier therefore wins. Example: location
		// "北京市海淀区" matches a city named "北京". Returns null when nothing matches.
		if (getSupportcity().size() > 0) {
			for (SupportCitysInfo$CitysInfo groupInfo : getSupportcity()) {
				if (groupInfo.getCitylist().size() > 0) {
					for (SupportCitysInfo$SupportCity city : groupInfo.getCitylist()) {
						// Throws NullPointerException if location is null while any city exists,
						// or if a city's name is null.
						if (location.contains(city.getCity())) {
							return city;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Never returns null; the first call stores an empty list, and there is no setter.
	 */
	public List<SupportCitysInfo$CitysInfo> getSupportcity() {
		if (supportcity == null) {
			supportcity = new ArrayList<SupportCitysInfo$CitysInfo>();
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

}
