/*
 * Mutable holder for an update message made of text content, an integer message id, a path and a
 * version string; each field has a plain getter and setter with no checks, and the id reads 0
 * until set.
 */
package com.belvodex.menu.beans;

public class MessageUpdateBean {

	private String content;
	private int messageid;
	private String path;
	private String version;

	public String getContent() {
		return content;
	}

	public int getMessageid() {
		return messageid;
	}

	public String getPath() {
		return path;
	}

	public String getVersion() {
		return version;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setMessageid(int messageid) {
		this.messageid = messageid;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
