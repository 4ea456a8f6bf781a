/*
 * Callbacks that CurlRenderer makes for GL setup, page size and each drawn frame.
 */
package com.belvodex.menu.ui.anim.page.opengl;

public interface CurlCallback {

	/**
	 * 绘制一次动画，就会调这个方法
	 */
	void update();
	/**
	 * 设置页面的宽高
	 */
	void setSize(int width, int height);
	/**
	 * GLSurfaceView创建的时候调用这个方法
	 */
	void init();
}
