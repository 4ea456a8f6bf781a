/*
 * Holds a person's record: a header picture, a name, summary text with its own status string, a
 * raw JSON string, a response status and message, and a list of image items. Only the images list
 * has special handling: it has no setter and is created lazily by its getter, while every other
 * field is a plain getter/setter pair.
 */
package com.belvodex.menu.beans;

import com.dortefen.android.lib.util.commons.BaseType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人记录
 *
 */
public class PersonImageBean implements BaseType,Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * Three distinct int codes, 1 to 3, exposed for callers; no method in this class reads them,
	 * so their meaning comes from whatever code compares them.
	 */
	public static final int IMAGE_PRICE = 1;
	public static final int IMAGE_TAST = 2;
	public static final int IMAGE_NUTRITION = 3;

	private String headerpic;//图片
	private List<PersonImageItemBean> images;
	private String jsonContent;
	private int status;
	private String statusmsg;
	private String summarize;
	private String summarizestatus;
	private String username;//顾客名字

	public String getHeaderpic() {
		return headerpic;
	}

	/**
	 * Creates and keeps an empty list the first time it is called with no list present, so it
	 * never returns null. Because the class has no setter for images, callers fill it by adding to
	 * the returned list, and those additions stay in this bean.
	 */
	public List<PersonImageItemBean> getImages() {
		if (images == null) {
			images = new ArrayList<PersonImageItemBean>();
		}
		return images;
	}

	public String getJsonContent() {
		return jsonContent;
	}

	public int getStatus() {
		return status;
	}

	public String getStatusmsg() {
		return statusmsg;
	}

	public String getSummarize() {
		return summarize;
	}

	public String getSummarizestatus() {
		return summarizestatus;
	}

	public String getUsername() {
		return username;
	}

	public void setHeaderpic(String headerpic) {
		this.headerpic = headerpic;
	}

	public void setJsonContent(String jsonContent) {
		this.jsonContent = jsonContent;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setStatusmsg(String statusmsg) {
		this.statusmsg = statusmsg;
	}

	public void setSummarize(String summarize) {
		this.summarize = summarize;
	}

	public void setSummarizestatus(String summarizestatus) {
		this.summarizestatus = summarizestatus;
	}

	public void setUsername(String username) {
		this.username = username;
	}

}
