/*
 * Adds a single boolean to BaseRequestResultBean, read by isClosegame; it stays false unless
 * setClosegame is called.
 */
package com.belvodex.menu.beans;

/**
 * 客户端需要用到的服务器的一些设置
 *
 */
public class ServiceSetting extends BaseRequestResultBean {

	private static final long serialVersionUID = 1L;
	
	/**
	 * 是否关闭游戏
	 */
	private boolean closegame;

	public boolean isClosegame() {
		return closegame;
	}

	public void setClosegame(boolean closegame) {
		this.closegame = closegame;
	}

}
