/*
 * Plain holder for one button's id, name and icon, with one getter and setter each and no checks.
 */
package com.belvodex.menu.beans;

/**
 * 快捷点菜的换菜按钮：id、名称和图标资源
 */
public class ChangeButtonBean {
	private String id;
	private String name;
	private int icon;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getIcon() {
		return icon;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}
}
