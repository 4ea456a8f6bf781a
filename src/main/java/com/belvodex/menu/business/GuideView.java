/*
 * Drives a multi-step onboarding overlay. The constructor inflates the layout into the given
 * parent, loads the tip sound and builds shared animations; show() makes the overlay visible and
 * posts a start runnable. Each accepted tap increments currentStep, fades in the next tip through
 * GuideAnimationListener, plays the sound and runs that step's view animations. While a step
 * animates, the next button is disabled, and onClick drops every tap until the button is enabled
 * again. The last step sets up a sliding unlock control.
 */
package com.belvodex.menu.business;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvodex.menu.R;
import com.dortefen.android.lib.util.device.DeviceInfo;
import com.belvodex.menu.common.SoundPlayer;
import com.belvodex.menu.ui.views.InterceptCallBackRelativeLayout;
import com.belvodex.menu.ui.views.SlidingItemDishLayout;

/**
 * <p>
 * 描述：点菜引导操作说明新手引导
 */
public final class GuideView implements View.OnClickListener {

	public GuideView(Context context, RelativeLayout parent,
			ActionCallback listener) {
		this.context = context;
		this.listener = listener;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent so it can be added below with an explicit MATCH_PARENT size.
		rootView = inflater.inflate(R.layout.public_guide_new, null);

		tipText = (TextView) rootView.findViewById(R.id.guide_text);
		// The first tip is shown at once. Later tips are chosen by showTip from currentStep.
		tipText.setText(guideTips[0]);

		nextButton = (Button) rootView.findViewById(R.id.guide_next_btn);
		nextButton.setOnClickListener(this);
		// The root view also listens, so taps outside the button reach onClick. There they count
		// only when the clicked view's id is guide_wrap_layout and currentStep < 5.
		rootView.setOnClickListener(this);

		parent.addView(rootView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		// 提示声音
		player = new SoundPlayer();
		player.init(context);
		// The sound is registered under key 5, the same key that playSound uses in onClick.
		player.loadSound(5, R.raw.guide_tips);

		// 视图切换动画
		fadeInAnim = AnimationUtils.loadAnimation(context, R.anim.guide_in);
		// An overshoot tension of 6 makes the tip text bounce in strongly.
		fadeInAnim.setInterpolator(new OvershootInterpolator(6f));
		fadeInAnim.setAnimationListener(new GuideAnimationListener(this));

		// Shrinks a view to 20% about its center over 250 ms. Several steps reuse this one
		// instance, each setting its own listener first, so only the listener set most recently
		// fires.
		scaleOutAnim = new ScaleAnimation(1f, 0.2f, 1f, 0.2f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scaleOutAnim.setDuration(250);

		// The matching grow animation, from 20% back to full size with a milder overshoot.
		scaleInAnim = new ScaleAnimation(0.2f, 1f, 0.2f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scaleInAnim.setDuration(250);
		scaleInAnim.setInterpolator(new OvershootInterpolator(2f));

		book1 = rootView.findViewById(R.id.guide_book_1);
		animLayout = rootView.findViewById(R.id.guide_anim_layout);
	}

	/**
	 * Number of steps advanced, starting at 0. It is incremented before the switch, so the cases
	 * see currentStep + 1 values of 2 through 6.
	 */
	int currentStep = 0;
	Context context;
	ActionCallback listener;
	View rootView;
	Button nextButton;
	TextView tipText;
	private Animation fadeInAnim;
	private Animation scaleOutAnim;
	Animation scaleInAnim;
	protected SoundPlayer player;

	View book1;
	View animLayout;

	/**
	 * Tip string ids indexed by currentStep. The six entries cover steps 0 through 5.
	 */
	int[] guideTips = { R.string.guide_tips_1, R.string.guide_tips_2,
			R.string.guide_tips_3, R.string.guide_tips_4,
			R.string.guide_tips_5, R.string.guide_tips_6 };

	/** 按步骤显示提示文字 */
	static void showTip(GuideView guide, int step) {
		// A step beyond the last tip keeps the current text instead of indexing past the array.
		if (step < guide.guideTips.length) {
			guide.tipText.setText(guide.guideTips[step]);
		}
	}

	/** 显示操作说明 */
	public final void show() {
		rootView.setVisibility(View.VISIBLE);

		// Posted so the start runs on a later pass of the UI message queue, after the visibility
		// change.
		rootView.post(new GuideStartRunnable(this));
	}

	@Override
	public final void onClick(View v) {
		int id = v.getId();
		// The next button always qualifies; the wrapper qualifies only while currentStep < 5. Once
		// currentStep is 5, only the button advances. A further press raises currentStep to 6,
		// which matches no case, and showTip's bound check leaves the text unchanged.
		if (id == R.id.guide_next_btn
				|| (id == R.id.guide_wrap_layout && currentStep < 5)) {
			// The disabled state doubles as a busy flag. Taps on both the button and the wrapper
			// are dropped while it is off.
			if (!nextButton.isEnabled()) {
				// 防止重复点击
				return;
			}
			currentStep++;
			tipText.startAnimation(fadeInAnim);
			player.playSound(5);
			// Cases use one-based step numbers: after the first tap currentStep is 1, so case 2
			// runs.
			switch (currentStep + 1) {
			case 2:
				nextButton.setEnabled(false);
				// 1/5人图片动画
				View guide1Person = rootView.findViewById(R.id.guide_1_ren);
				View bg2 = rootView.findViewById(R.id.guide_bg_2);

				scaleOutAnim
						.setAnimationListener(new GuideTransitionListener(this,
								guide1Person, bg2));
				guide1Person.startAnimation(scaleOutAnim);

				// 1/5书动画
				int toViewDel = (int) (animLayout.getHeight()
						- book1.getHeight() * 1.4 - book1.getTop());
				TranslateAnimation translate = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE,
						toViewDel);

				ScaleAnimation scale = new ScaleAnimation(1f, 1.4f, 1f, 1.4f,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);

				// The set shares one interpolator and one 250 ms duration, so the move and the
				// scale finish together.
				AnimationSet set = new AnimationSet(true);
				set.addAnimation(translate);
				set.addAnimation(scale);
				set.setDuration(250);
				set.setAnimationListener(new LayoutScaleListener(this));
				book1.startAnimation(set);

				View image = rootView.findViewById(R.id.guide_1_icon);
				image.setVisibility(View.GONE);
				break;
			case 3:
				nextButton.setEnabled(false);
				// 2/5背景动画
				View bg2_top = rootView.findViewById(R.id.guide_2_bg_top);
				bg2_top.setVisibility(View.GONE);

				View bg2_mid = rootView.findViewById(R.id.guide_bg_2);
				View bg3_mid = rootView.findViewById(R.id.guide_bg_3);
				scaleOutAnim.setAnimationListener(new ViewSwapListener(this,
						bg2_mid, bg3_mid));
				bg2_mid.startAnimation(scaleOutAnim);

				View book_3b = rootView.findViewById(R.id.guide_book_3_b);
				View book_3a = rootView.findViewById(R.id.guide_book_3_a);
				View book_3c = rootView.findViewById(R.id.guide_book_3_c);
				// Offset from book1 to book_3b: the left difference minus half of book_3b's width,
				// and the top difference plus half of its height. Example: book_3b left 300 and
				// width 80, book1 left 100, gives 300 - 100 - 40 = 160 px.
				int scrollX = book_3b.getLeft() - book1.getLeft()
						- book_3b.getWidth() / 2;
				int scrollY = book_3b.getTop() - book1.getTop()
						+ book_3b.getHeight() / 2;
				// 2/5书动画->3/5书动画
				TranslateAnimation moveAnim = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0f,
						Animation.ABSOLUTE, scrollX, Animation.RELATIVE_TO_SELF,
						0f, Animation.ABSOLUTE, scrollY);
				// These factors scale book1 to book_3b's size. The pivot is book1's left edge
				// horizontally and its center vertically.
				float scaleSX = (float) book_3b.getWidth() / book1.getWidth();
				float scaleSY = (float) book_3b.getHeight() / book1.getHeight();
				ScaleAnimation scaleAnim = new ScaleAnimation(1f, scaleSX, 1f,
						scaleSY, Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				AnimationSet setBook = new AnimationSet(true);
				setBook.addAnimation(moveAnim);
				setBook.addAnimation(scaleAnim);

				setBook.setDuration(250);
				// BookSlideListener is given the three target books to act on once the slide ends.
				setBook.setAnimationListener(new BookSlideListener(this,
						book_3b, book_3a, book_3c));
				book1.startAnimation(setBook);
				break;
			case 4:
				// 3/5背景动画-> 4/5背景动画
				nextButton.setEnabled(false);
				View bg3_center = rootView.findViewById(R.id.guide_bg_3);

				View bg4 = rootView.findViewById(R.id.guide_bg_4);

				scaleOutAnim.setAnimationListener(new ViewFadeListener(this,
						bg3_center, bg4));
				bg3_center.startAnimation(scaleOutAnim);
				// 3/5书动画->4/5书动画
				int toX = 0;
				rootView.findViewById(R.id.guide_book_3_a_top).setVisibility(
						View.INVISIBLE);
				rootView.findViewById(R.id.guide_book_3_b_top).setVisibility(
						View.INVISIBLE);
				rootView.findViewById(R.id.guide_book_3_c_top).setVisibility(
						View.INVISIBLE);
				View book_3b_c = rootView.findViewById(R.id.guide_book_3_b);
				View book_3a_c = rootView.findViewById(R.id.guide_book_3_a);
				View book_3c_c = rootView.findViewById(R.id.guide_book_3_c);
				// Each lower book and its matching top overlay start the same animation instance,
				// so they move in step. setFillAfter keeps both at the end position.
				TranslateAnimation mTransalte2 = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0F,
						Animation.ABSOLUTE, DeviceInfo.dipToPx(context, 30F),
						Animation.RELATIVE_TO_SELF, 0F,
						Animation.ABSOLUTE, -(animLayout.getHeight() / 2));
				mTransalte2.setDuration(250);
				mTransalte2.setFillAfter(true);
				book_3b_c.startAnimation(mTransalte2);
				rootView.findViewById(R.id.guide_book_4_b_top).setVisibility(
						View.VISIBLE);
				rootView.findViewById(R.id.guide_book_4_b_top).startAnimation(
						mTransalte2);
				// Moves book a left by a fifth of bg4's width and up by a quarter of its height.
				// Example: a 500x400 bg4 gives -100 px and -100 px.
				TranslateAnimation mTransalte4 = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, toX,
						Animation.ABSOLUTE, -(bg4.getWidth() / 5),
						Animation.RELATIVE_TO_SELF, 0F,
						Animation.ABSOLUTE, -(bg4.getHeight() / 4));
				mTransalte4.setDuration(250);
				mTransalte4.setFillAfter(true);
				book_3a_c.startAnimation(mTransalte4);
				rootView.findViewById(R.id.guide_book_4_a_top).setVisibility(
						View.VISIBLE);
				rootView.findViewById(R.id.guide_book_4_a_top).startAnimation(
						mTransalte4);
				// Book c rises by half the layout height minus half its own height. Example:
				// layout 600 and book 100 give -300 + 50 = -250 px.
				TranslateAnimation mTransalte3 = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, toX,
						Animation.ABSOLUTE, -(DeviceInfo.dipToPx(context, 30F)),
						Animation.RELATIVE_TO_SELF, 0F,
						Animation.ABSOLUTE, -(animLayout.getHeight() / 2)
								+ (book_3c_c.getHeight() / 2));
				mTransalte3.setDuration(250);
				mTransalte3.setFillAfter(true);
				// All three translations last 250 ms. Only this one carries the listener that
				// re-enables the button.
				mTransalte3.setAnimationListener(new ButtonEnableListener(this));
				book_3c_c.startAnimation(mTransalte3);
				rootView.findViewById(R.id.guide_book_4_c_top).setVisibility(
						View.VISIBLE);
				rootView.findViewById(R.id.guide_book_4_c_top).startAnimation(
						mTransalte3);
				break;
			case 5:
				// 4/5背景动画 -> 5/5背景动画 4/5书动画 -> 5/5书动画(书最终在原始位置)
				nextButton.setEnabled(false);

				// The whole animation layout is shrunk here. GuideBgAnimListener takes over when
				// the shrink ends.
				scaleOutAnim.setAnimationListener(new GuideBgAnimListener(this));
				animLayout.startAnimation(scaleOutAnim);
				break;
			case 6:
				// 5/5说明消失和解锁拖动条动画
				InterceptCallBackRelativeLayout iceptLayout = (InterceptCallBackRelativeLayout) rootView
						.findViewById(R.id.guide_unlock_layout);
				ImageView person5 = (ImageView) rootView
						.findViewById(R.id.guide_1_ren);
				person5.setVisibility(View.VISIBLE);
				// The person view from the first step is reused with another drawable.
				person5.setImageResource(R.drawable.fq_launch_guide_6_bg);
				View bg5 = rootView.findViewById(R.id.guide_book_1);
				bg5.setVisibility(View.VISIBLE);
				View bg5_0 = rootView.findViewById(R.id.guide_bg_5);
				scaleOutAnim.setAnimationListener(new GuideSwitchListener(this,
						bg5_0, iceptLayout));
				bg5_0.startAnimation(scaleOutAnim);
				// 设置滑动
				SlidingItemDishLayout slidingDish = (SlidingItemDishLayout) rootView
						.findViewById(R.id.guide_unlock);
				slidingDish.setCallback(new SwitchCallbackAdapter(this), 0);
				// 设置滑动距离
				View hook = rootView.findViewById(R.id.guide_unlock_icon);
				// Slide distance is the control's width minus the hook's right edge minus an 8 dp
				// margin. Example: 600 - 120 - 16 (8 dp at density 2) = 464 px.
				int scrollWidth = slidingDish.getWidth() - hook.getRight()
						- DeviceInfo.dipToPx(context, 8F);
				slidingDish.setScrollWidth(scrollWidth);
				slidingDish.setInterceptCallback(iceptLayout);
				// Resets the slider to its starting position.
				slidingDish.scrollToClamped(0);
				break;
			}

		}
	}
}
