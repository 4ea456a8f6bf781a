package com.belvodex.menu.ui.anim.page.opengl;

import android.graphics.PointF;

/**
 * 存了点的坐标和弯曲角度
 */
final class CurlPoint {

	/**
	 * 点的坐标
	 */
	PointF position;

	/**
	 * 弯曲的角度
	 */
	float angle;

}
