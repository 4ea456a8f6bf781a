/*
 * An ImageView that reports the end of any animation run on it to an optional
 * AnimationEndListener, so callers can act once the animation finishes.
 */
package com.belvodex.menu.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.belvodex.menu.business.menulist.AnimationEndListener;

/**
 * 可监听动画结束的ImageView
 */
public class DishDetailImageView extends ImageView {
	
	private AnimationEndListener listener;

	public DishDetailImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DishDetailImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * 设置动画结束监听器
	 */
	public final void setListener(AnimationEndListener listener){
		this.listener = listener;
	}
	
	@Override
	protected void onAnimationEnd() {
		// With no listener set, the end is handled only by the base class. The listener runs
		// before the base class handling.
		if(listener != null){
			listener.onEnd();
		}
		super.onAnimationEnd();
	}

	@Override
	protected void onAnimationStart() {
		super.onAnimationStart();
		if(listener != null){
			AnimationEndListener current = listener;
		}
	}
}
