/*
 * Serializable holder for an apk update record: title, version number, path, prompt text, a result
 * code with its text, and a force flag.
 */
package com.belvodex.menu.beans;

import com.dortefen.android.lib.util.commons.BaseType;

import java.io.Serializable;

/**
 * 更新apk的bean
 */
public class ApkUpdateBean implements BaseType, Serializable {
	/** serialVersionUID **/
	private static final long serialVersionUID = 1L;

	/** 标题 **/
	private String title;

	/** 版本号 **/
	private String mVersionnumber;

	/** apk路径 **/
	private String mPath;

	/** 更新提示文 **/
	private String promptText;

	/** 返回码 **/
	private String mInfocode;

	/** 返回文字描述 **/
	private String mInfotext;

	/** 是否强制升级 **/
	private String isForce;

	/**
	 * The accessors drop the m prefix of the fields, so getInfocode reads mInfocode; the same
	 * holds for infotext, path and version number.
	 */
	public String getInfocode() {
		return mInfocode;
	}

	public String getInfotext() {
		return mInfotext;
	}

	/**
	 * The force flag is kept as a String, not a boolean, so callers must compare its text rather
	 * than test it as a condition.
	 */
	public String getIsForce() {
		return isForce;
	}

	public String getPath() {
		return mPath;
	}

	public String getPromptText() {
		return promptText;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * The version number is a String as well, so comparing two versions by this value compares
	 * text, not numbers.
	 */
	public String getVersionnumber() {
		return mVersionnumber;
	}

	public void setInfocode(String mInfocode) {
		this.mInfocode = mInfocode;
	}

	public void setInfotext(String mInfotext) {
		this.mInfotext = mInfotext;
	}

	public void setIsForce(String isForce) {
		this.isForce = isForce;
	}

	public void setPath(String mPath) {
		this.mPath = mPath;
	}

	public void setPromptText(String promptText) {
		this.promptText = promptText;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setVersionnumber(String mVersionnumber) {
		this.mVersionnumber = mVersionnumber;
	}

}
