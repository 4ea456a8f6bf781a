package com.dortefen.appcommons.track;

import android.view.View;

/**
 * 长按参数提供者
 * 
 */
public interface LongClickParamsProvider extends View.OnLongClickListener {

	// 获取追踪需要的参数
	TrackParams getTrackParams();

}
