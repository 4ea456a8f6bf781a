package com.belvodex.menu.beans;

import com.dortefen.android.lib.util.commons.BaseType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <ul>
 * supportcity
 * </ul>
 * 
 */
public class SupportCitysInfo$CitysInfo implements BaseType, Serializable {
	private static final long serialVersionUID = 1L;
	private String cityclassify;
	private List<SupportCitysInfo$SupportCity> citylist;

	public String getCityclassify() {
		return cityclassify;
	}

	/**
	 * Never returns null; the first call stores an empty list. With no setter, the returned list
	 * is the only way to add cities.
	 */
	public List<SupportCitysInfo$SupportCity> getCitylist() {
		if (citylist == null) {
			citylist = new ArrayList<SupportCitysInfo$SupportCity>();
		}
		return citylist;
	}

	public void setCityclassify(String cityclassify) {
		this.cityclassify = cityclassify;
	}

}
