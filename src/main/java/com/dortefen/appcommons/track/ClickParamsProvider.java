package com.dortefen.appcommons.track;

import android.view.View;

/**
 * 点击参数代理
 * 
 */
public interface ClickParamsProvider extends View.OnClickListener {

	// 获取追踪需要的参数
	TrackParams getTrackParams();

}
