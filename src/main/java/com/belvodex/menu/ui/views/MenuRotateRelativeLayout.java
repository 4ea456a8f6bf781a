/*
 * Runs a two-stage 3D flip of this layout. rotateTo turns it from 0 to -90 degrees over 300 ms and
 * stores the target position. When that half ends, onAnimationEnd passes the position to the
 * RotateListener and plays a second 300 ms flip from 90 back to 0. The rotating flag tells the
 * halves apart, so the end of the second flip does not start another.
 */
package com.belvodex.menu.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.belvodex.menu.business.membership.RotateListener;
import com.belvodex.menu.ui.anim.Rotate3dAnimation;

/**
 * 3D 翻转，实现捷菜跳转效果
 */
public class MenuRotateRelativeLayout extends RelativeLayout {

	private boolean rotating = false;// 是否翻转中

	/**
	 * The position is held between the two halves so the listener receives the value given to
	 * rotateTo.
	 */
	private int pendingPosition;
	private RotateListener rotateListener;

	public MenuRotateRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 执行翻转到目标位置
	 * 
	 * @param position
	 */
	public final void rotateTo(final int position) {
		this.pendingPosition = position;
		rotating = true;
		// The pivot is the view's centre, so the view should be laid out first. Before layout the
		// width and height are 0, and the pivot falls on the top-left corner.
		final float centerX = getWidth() / 2.0f;
		final float centerY = getHeight() / 2.0f;
		Rotate3dAnimation rotation = new Rotate3dAnimation(0, -90, centerX,
				centerY, true);
		rotation.setDuration(300);
		rotation.setFillAfter(true);// 设置动画结束后保持状态
		rotation.setInterpolator(new AccelerateInterpolator()); // 设置变化率
		startAnimation(rotation);
	}

	public final void setRotateListener(RotateListener listener) {
		this.rotateListener = listener;
	}

	@Override
	protected void onAnimationEnd() {
		if (rotating) {
			if (rotateListener != null) {
				// The listener is called while the layout is edge-on at 90 degrees, before the
				// second half begins.
				rotateListener.onRotateFinished(pendingPosition);
			}
			rotating = false;
			// 前半段结束后，开始后半段
			float centerX = getWidth() / 2.0f;
			float centerY = getHeight() / 2.0f;
			Rotate3dAnimation rotation = new Rotate3dAnimation(90, 0, centerX,
					centerY, false);
			rotation.setDuration(300);
			rotation.setFillAfter(true);// 设置动画结束后保持状态
			rotation.setInterpolator(new DecelerateInterpolator());
			startAnimation(rotation);
		}
	}
}
