package com.belvodex.menu.beans;

import com.dortefen.android.lib.util.commons.BaseType;

import java.io.Serializable;

/**
 * <ul>
 * citylist
 * </ul>
 * 
 */
public class SupportCitysInfo$SupportCity implements BaseType, Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * getSupportCity matches this name as a substring of the located address; a null name there
	 * throws NullPointerException.
	 */
	private String city;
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
