/*
 * Describes one image entry, with two int ids, an image text and share content, all behind plain
 * getters and setters.
 */
package com.belvodex.menu.beans;

import com.dortefen.android.lib.util.commons.BaseType;

import java.io.Serializable;

public class PersonImageItemBean implements BaseType, Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	/**
	 * The explicit 0 is the same value Java gives an unset int, so an entry whose image id is
	 * never set reads as 0.
	 */
	private int imageid = 0;
	private String imagetext;
	private String sharecontent;

	public int getId() {
		return id;
	}

	public int getImageid() {
		return imageid;
	}

	public String getImagetext() {
		return imagetext;
	}

	public String getSharecontent() {
		return sharecontent;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImageid(int imageid) {
		this.imageid = imageid;
	}

	public void setImagetext(String imagetext) {
		this.imagetext = imagetext;
	}

	public void setSharecontent(String sharecontent) {
		this.sharecontent = sharecontent;
	}

}
