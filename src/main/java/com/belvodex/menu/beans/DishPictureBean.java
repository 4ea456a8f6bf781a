/*
 * Plain Serializable holder for one dish picture's id, path, adding user and adding time, all
 * strings that are stored without checks.
 */
package com.belvodex.menu.beans;

import java.io.Serializable;

/**
 * 菜品图片：path 为网络地址（http 开头）或刚拍摄的本地文件路径
 */
public class DishPictureBean implements Serializable {
	/**
	 * Set explicitly, so Java serialization does not derive the version from the class's shape.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String path;
	private String addUser;
	private String addTime;

	public String getId() {
		return id;
	}

	public String getPath() {
		return path;
	}

	public String getAddUser() {
		return addUser;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setAddUser(String addUser) {
		this.addUser = addUser;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
}
