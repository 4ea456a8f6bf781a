/*
 * The footer used under PagingListView. It inflates a layout with a hint text, progress bar,
 * rotating arrow and image, and setState shows the subset of these that each state needs. The
 * content's bottom margin is the distance the footer is pulled up; the list reads and writes it
 * while dragging and animating. Modes 0 and 1 differ in the texts they use, and mode 1 rejects
 * STATE_LOAD_NEXT.
 */
package com.belvodex.menu.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.menu.R;

public class PagingListViewFooter extends LinearLayout {
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_LOADING = 2;
	public final static int STATE_HIDE = 3; // 隐藏footer
	public final static int STATE_FAIL = 4; // 加载失败
	public final static int STATE_LOAD_NEXT = 5; // 加载下一页

	private Context context;
	/**
	 * The field starts at STATE_NORMAL without the views being set up for it, so a first
	 * setState(STATE_NORMAL) call returns early and changes nothing.
	 */
	int state = STATE_NORMAL;

	private View contentView;
	private View progressBar;// 进度
	private TextView hintText;// 提示文字
	PagingListViewRotateImage arrowImage;// 下载到底部时候箭头旋转
	Animation hintAnimation;// 旋转动画
	private ImageView imageView;

	public PagingListViewFooter(Context context) {
		super(context);
		init(context);
	}

	public PagingListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		LinearLayout moreView = (LinearLayout) LayoutInflater.from(
				this.context).inflate(R.layout.paginglist_footer, this);
		hintAnimation = AnimationUtils.loadAnimation(this.context,
				R.anim.paginglist_foot_hint_anim);
		contentView = moreView.findViewById(R.id.paginglist_footer_content);
		progressBar = moreView.findViewById(R.id.paginglist_footer_progressbar);
		hintText = (TextView) moreView
				.findViewById(R.id.paginglist_footer_hint_textview);
		arrowImage = (PagingListViewRotateImage) moreView
				.findViewById(R.id.paginglist_footer_hint_imageview);
		// The arrow reports the end of each of its animations to FooterArrowAnimationListener.
		arrowImage.setListener(new FooterArrowAnimationListener(this));
		imageView = (ImageView) moreView
				.findViewById(R.id.paginglist_footer_image);
	}

	/***
	 * 设置底部内容区域下边距
	 */
	public final void setBottomMargin(int bottomMargin) {
		// Negative values are ignored, not clamped, so -5 leaves the previous margin in place.
		if (bottomMargin < 0) {
			return;
		}
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.bottomMargin = bottomMargin;
		contentView.setLayoutParams(lp);
	}

	/***
	 * 获取底部内容区域下边距
	 */
	public final int getBottomMargin() {
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		return lp.bottomMargin;
	}

	/***
	 * 设置底部控件状态
	 */
	public final void setState(int state, String hint) {
		// Repeating the current state does nothing. This keeps the arrow animation from restarting
		// on each move event, but it also means a new hint with the same state is not shown.
		if (this.state == state) {
			return;
		}
		this.state = state;
		// Every child is hidden and the arrow animation cleared first, so each branch below only
		// turns on what its state needs.
		hintText.setVisibility(INVISIBLE);
		progressBar.setVisibility(INVISIBLE);
		imageView.setVisibility(INVISIBLE);
		arrowImage.setVisibility(INVISIBLE);
		arrowImage.clearAnimation();
		// mode is 0 until setMode changes it, so the default branch applies unless setMode(1) was
		// called.
		switch (mode) {
		case 1:
			if (state == STATE_READY) {
				hintText.setText(R.string.paginglist_footer_hint_ready1);
				hintText.setVisibility(View.VISIBLE);
				arrowImage.setVisibility(View.VISIBLE);
				arrowImage.startAnimation(hintAnimation);
			} else if (state == STATE_LOADING) {
				progressBar.setVisibility(View.VISIBLE);
				hintText.setText(R.string.paginglist_footer_hint_loading1);
				hintText.setVisibility(View.VISIBLE);
			} else if (state == STATE_HIDE) {
				imageView.setVisibility(View.VISIBLE);
			} else if (state == STATE_FAIL) {
				hintText.setText(R.string.paginglist_footer_hint_failed);
				hintText.setVisibility(View.VISIBLE);
			} else if (state == STATE_LOAD_NEXT) {
				// Mode 1 has no load-next layout, so this state throws IllegalArgumentException.
				throw new IllegalArgumentException(
						"current mode is not support this state");
			} else {
				hintText.setText(R.string.paginglist_footer_hint_normal1);
				hintText.setVisibility(View.VISIBLE);
				arrowImage
						.setImageResource(R.drawable.fq_paginglist_hint_up_arrow);
				arrowImage.setVisibility(View.VISIBLE);
			}
			break;
		default:
			if (state == STATE_READY) {
				// A null hint selects a fixed text. Otherwise the hint is formatted into a string
				// resource.
				if (hint == null) {
					hintText.setText(R.string.paginglist_footer_hint_ready2);
				} else {
					hintText.setText(context.getString(
							R.string.paginglist_footer_hint_ready3, hint));
				}
				hintText.setVisibility(View.VISIBLE);
				arrowImage.setVisibility(View.VISIBLE);
				arrowImage.startAnimation(hintAnimation);
			} else if (state == STATE_LOADING) {
				progressBar.setVisibility(View.VISIBLE);
				hintText.setText(R.string.paginglist_footer_hint_loading2);
				hintText.setVisibility(View.VISIBLE);
			} else if (state == STATE_HIDE) {
				imageView.setVisibility(View.VISIBLE);
			} else if (state == STATE_FAIL) {
				hintText.setText(R.string.paginglist_footer_hint_failed);
				hintText.setVisibility(View.VISIBLE);
			} else if (state == STATE_LOAD_NEXT) {
				if (hint == null) {
					hintText.setText(R.string.paginglist_footer_hint_loadnext1);
				} else {
					hintText.setText(context.getString(
							R.string.paginglist_footer_hint_loadnext2, hint));
				}
				hintText.setVisibility(View.VISIBLE);
				arrowImage
						.setImageResource(R.drawable.fq_paginglist_hint_up_arrow);
				arrowImage.setVisibility(View.VISIBLE);
			} else {
				hintText.setText(R.string.paginglist_footer_hint_normal2);
				hintText.setVisibility(View.VISIBLE);
				arrowImage
						.setImageResource(R.drawable.fq_paginglist_hint_up_arrow);
				arrowImage.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	public final void setStateDefault(int state) {
		setState(state, null);
	}

	public final void hideContent() {
		// GONE makes the content take no space, while the footer view itself stays in the list.
		contentView.setVisibility(View.GONE);
	}

	public final void showContent() {
		contentView.setVisibility(View.VISIBLE);
	}

	private int mode;

	public final void setMode(int mode) {
		// Only modes 0 and 1 are accepted.
		if (mode != 0 && mode != 1) {
			throw new IllegalArgumentException("unsupport mode");
		}
		this.mode = mode;
	}
}
