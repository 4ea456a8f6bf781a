/*
 * Draws the home screen: it scales the layout from a 720-pixel-wide design to the real screen,
 * shows the cached operation message as a fan of icons on an arc at the right edge, and starts a
 * background task for fresh data. showActivityIcons builds one child per message in
 * circleContainer and tags each with an ItemTag, which startCircleAnimation and
 * clearCircleAnimations read back. The static scale and screenHeight set in initViews feed all of
 * this geometry, so initViews must run before any icons are drawn. The title buttons open the
 * person centre, the settings screen (whose OK result reloads the icons) and the game settings,
 * and back closes the search dropdown first.
 */
package com.belvodex.menu.ui.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvodex.menu.Application;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.MessageNotifiyBean;
import com.belvodex.menu.beans.OperationMessage;
import com.belvodex.menu.business.update.UpdateCheckTask;
import com.belvodex.menu.common.DrawableLoader;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.common.ImageViewTarget;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.common.TaskUtils;
import com.belvodex.menu.game.GameSettingActivity;
import com.belvodex.menu.ui.views.BaseSearchView;
import com.belvodex.menu.ui.views.SearchDropdownView;
import com.dortefen.android.lib.util.commons.LogTags;
import com.dortefen.android.lib.util.device.DeviceInfo;

public class HomeActivity extends BaseQuitActivity implements View.OnClickListener {
	/**
	 * Screen width divided by designWidth, which every design-pixel size here is multiplied by; a
	 * 1080-pixel-wide screen gives 1.5, so the 336 radius becomes 504 pixels.
	 */
	private static float scale;
	/**
	 * Full display height in pixels, set in initViews; the icon arc is centred vertically on half
	 * of it.
	 */
	private static int screenHeight;
	private static int designWidth = 720;
	private RelativeLayout contentLayout;
	private DrawableLoader imageLoader;
	RelativeLayout circleContainer;
	BaseSearchView homeMenu;
	/**
	 * Reused as the loop variable of showActivityIcons, so after a draw it holds the last message
	 * in the list.
	 */
	private MessageNotifiyBean.PushMessage currentMessage;
	private static final String TAG = LogTags.makeLogTag(HomeActivity.class);
	private HomeStartupTask loadTask;

	 public HomeActivity()
	{
	        this.imageLoader = new DrawableLoader();
	        this.currentMessage = null;
	 }
	
	/**
	 * CLEAR_TOP with SINGLE_TOP finishes any activities above an existing HomeActivity and reuses
	 * that instance instead of stacking a new one.
	 */
	public static void start(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, HomeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	
		activity.startActivity(intent);
	}

	/**
	 * Like start, reusing the caller's intent so its extras are kept.
	 */
	public static void start(Activity activity, Intent intent) {
		intent.setClass(activity, HomeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
	}

	
	/**
	 * Rebuilds circleContainer from the message's activity list, one full-size child per entry,
	 * and draws nothing unless the status is "0". With loadDefault true the children start
	 * invisible and startCircleAnimation reveals them. With false they appear at once.
	 */
	final void showActivityIcons(OperationMessage m, boolean loadDefault) {
		if(!m.getStatus().equals("0"))
			return;
		if (m.getActivitylist() != null) {
			circleContainer.removeAllViews();
			int count = m.getActivitylist().size();
			// Spreads the icons over a 196-degree span: with 3 entries diff is 49, so i = 3, 2, 1
			// gives angles of 139, 90 and 41 degrees after the 8-degree offset.
			float diff = (float) (196.0 / (count + 1));
			float startA = 8.0F;
			int radius = (int) (336F * scale);
			
			// i runs downward while index = count - i runs upward, so list entry 0 gets the
			// largest angle, whose negative cosine puts it highest on screen.
			for (int i = count; i > 0; i--) {
		
				RelativeLayout layout = new RelativeLayout(this);
				
				RelativeLayout.LayoutParams bp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				View inView = LayoutInflater.from(this).inflate(R.layout.home_circle_layout, null);
				
				// Rule 11 is ALIGN_PARENT_RIGHT, with -1 meaning true, so rightMargin is measured
				// in from the right edge.
				bp.addRule(11, -1);

				// 0.13962634015954636 rad = 8 degrees
				bp.rightMargin = (int)(radius * (Math.sin(0.13962634015954636) + Math.sin((i * diff - startA) * Math.PI / 180)));
				
				// Half the screen height plus radius times the cosine, lifted by 150 design
				// pixels. At scale 1 the 90-degree icon gets top = screenHeight/2 - 150 and right
				// margin 336 × (0.139 + 1) ≈ 382.
				bp.topMargin = (int)(screenHeight / 2 + radius * Math.cos((i * diff - startA) * Math.PI / 180) - 150f * scale);
				
				RelativeLayout animView = (RelativeLayout)inView.findViewById(R.id.circle_anim_view);
					RelativeLayout.LayoutParams anim_LayoutParams = (RelativeLayout.LayoutParams)animView.getLayoutParams();
				anim_LayoutParams.width = (int)(144F * scale);
				anim_LayoutParams.height = (int)(144F * scale);
		
				ImageView circleIcon = (ImageView)inView.findViewById(R.id.in_circle);
				RelativeLayout.LayoutParams iconLayoutParams = (RelativeLayout.LayoutParams)circleIcon.getLayoutParams();
				iconLayoutParams.width = (int)(144f * scale);
				iconLayoutParams.height = (int)(144f * scale);
				// Rule 13 is CENTER_IN_PARENT, which centres the 144-pixel icon in its equally
				// sized frame.
				iconLayoutParams.addRule(13, -1);
				layout.addView(inView, bp);
				

				
				ImageView iconView = (ImageView) layout.findViewById(R.id.in_circle);
				TextView iconTitle = (TextView) layout.findViewById(R.id.icon_title);
				TextView iconContent = (TextView) layout.findViewById(R.id.icon_content);
				View animText = layout.findViewById(R.id.anim_text);
				int index = count - i;
				// The cast requires every list entry to be a PushMessage.
				currentMessage = (MessageNotifiyBean.PushMessage) m.getActivitylist().get(index);
				boolean hasIcon = false;
				// A remote icon is used only when the loader returns a drawable at once. Otherwise
				// a bundled icon is chosen by message type, with home_foodnote_icon for any type
				// not listed.
				if (!TextUtils.isEmpty(currentMessage.getIcon())) {
					String imgUrl = currentMessage.getIcon();
					ImageViewTarget target = new ImageViewTarget(iconView);
					Drawable d = imageLoader.loadDrawable(imgUrl, target);
					if (d != null) {
						iconView.setBackgroundDrawable(d);
						hasIcon = true;
					}
				}
				if (!hasIcon) {
					if (currentMessage.getMessagetype()==11) {
						iconView.setImageDrawable(getResources().getDrawable(
								R.drawable.home_radar_icon));
					} else if (currentMessage.getMessagetype()==21) {
						iconView.setImageDrawable(getResources().getDrawable(
								R.drawable.home_nenu_icon));
					} else if (currentMessage.getMessagetype()==6) {
						iconView.setImageDrawable(getResources().getDrawable(
								R.drawable.home_task_icon));
					} else if (currentMessage.getMessagetype()==12) {
						iconView.setImageDrawable(getResources().getDrawable(
								R.drawable.home_radar_search));
					} else if (currentMessage.getMessagetype()==7) {
						iconView.setImageDrawable(getResources().getDrawable(
								R.drawable.home_foodnote_icon));
					} else if (currentMessage.getMessagetype()==14) {
						iconView.setImageDrawable(getResources().getDrawable(
								R.drawable.home_ocr_detector_icon));
					} else if (currentMessage.getMessagetype()==13) {
						iconView.setImageDrawable(getResources().getDrawable(
								R.drawable.home_ocr_build_icon));
					} else {
						iconView.setImageDrawable(getResources().getDrawable(
								R.drawable.home_foodnote_icon));
					}
				}

				if (!TextUtils.isEmpty(currentMessage.getIcon_title())) {
					iconTitle.setText(currentMessage.getIcon_title());
				}

				if (!TextUtils.isEmpty(currentMessage.getIcon_content())) {
					iconContent.setText(currentMessage.getIcon_content());
				}

				// The message rides on the inflated view's tag for HomeTagClickListener, while the
				// outer layout's tag carries the ItemTag that the animation code reads.
				inView.setTag(currentMessage);
				inView.setOnClickListener(new HomeTagClickListener(this));
				ItemTag tag = new ItemTag();
				// position equals the list index and also the child's order in circleContainer,
				// because children are added from index 0 upward.
				tag.position = index;
				tag.itemView = animText;
				tag.viewType = this.currentMessage.getMessagetype();
				layout.setTag(tag);
				if (loadDefault) {
					animText.setVisibility(View.INVISIBLE);
					layout.setVisibility(View.INVISIBLE);
				} else {
					animText.setVisibility(View.VISIBLE);
					layout.setVisibility(View.VISIBLE);
				}
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				circleContainer.addView(layout, params);
				circleContainer.postInvalidate();
			}

			if (loadDefault) {
				startCircleAnimation();
			}
		}
	}

	static void showLoadedActivityIcons(HomeActivity activity, OperationMessage m) {
		activity.showActivityIcons(m, false);
	}

	/**
	 * Stops both the rotation on each child and the text fade on its ItemTag view, so every child
	 * must carry an ItemTag.
	 */
	static void clearCircleAnimations(HomeActivity activity) {
		int total = activity.circleContainer.getChildCount();
		for (int i = 0; i < total; i++) {
			View child = activity.circleContainer.getChildAt(i);
			child.clearAnimation();
			((ItemTag) child.getTag()).itemView.clearAnimation();
		}
	}

	/**
	 * Each child rotates to 0 over 400 ms, starting 200 ms after the previous one and pivoting at
	 * 85% of its width and half its height. The first half (i < total / 2) start at -180 degrees
	 * and the rest at -150. Text fades begin after every rotation has started: with 3 children
	 * allOffsetTime is 200 × 2 + 500 = 900 ms, so the texts fade in at 900, 1000 and 1100 ms.
	 */
	private void startCircleAnimation() {
		circleContainer.setVisibility(View.VISIBLE);
		int total = circleContainer.getChildCount();
		long startOffset1 = 500;
		long startOffset2 = 100;
		int moveDuration = 400;
		int showDuration = 300;
		int moveInterval = 200;
		long allOffsetTime = moveInterval * (total - 1) + startOffset1;

		for (int i = 0; i < total; i++) {
			View child = circleContainer.getChildAt(i);
			int startFromDegrees = -180;
			if (i >= (total / 2)){
				startFromDegrees = -150;
			}
			// 初始化移动动画
			Animation animation = new RotateAnimation(startFromDegrees, 0, 1,
					0.85f, 1, 0.5f);
			animation.setDuration(moveDuration);
			animation.setStartOffset(i * moveInterval);
			child.setVisibility(View.VISIBLE);
			child.startAnimation(animation);
			ItemTag tag = (ItemTag) child.getTag();
			tag.itemView.setVisibility(View.VISIBLE);
			// 初始化文字渐变动画
			Animation animationTxt = new AlphaAnimation(0, 1);
			animationTxt.setDuration(showDuration);
			animationTxt.setStartOffset(tag.position * startOffset2
					+ allOffsetTime);
			tag.itemView.startAnimation(animationTxt);

			// Children whose message type is 14 also get a HomeIconAnimRunnable posted to their
			// animated frame, given the same base offset and the child count.
			if(tag.viewType == 14){
				View view = child.findViewById(R.id.circle_anim_view);
				if(view != null){
					Runnable loader = new HomeIconAnimRunnable(this, view, allOffsetTime, total);
					view.post(loader);
				}
			}
		}
	}

	
	/**
	 * Draws the cached operation message with animation when there is one, then replaces any
	 * running HomeStartupTask with a new one.
	 */
	private void loadActivities() {
		OperationMessage m = ServiceLocator.getAccountService()
				.getOperationMessage(this, true);
		if (m != null) {
			showActivityIcons(m, true);
		}

		TaskUtils.cancelTask(loadTask);
		loadTask = new HomeStartupTask(this);
		loadTask.execute();
	}

	/**
	 * Reads the display size before inflating, then sizes the two left circles from design sizes,
	 * e.g. 330 × 552 for the inner one.
	 */
	@Override
	protected final void initViews() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;
		 screenHeight = metrics.heightPixels;
		scale = (float) width / designWidth;
		setContentView(R.layout.home);
		circleContainer = (RelativeLayout) findViewById(R.id.home_circle_layout);
		View leftCircle = findViewById(R.id.home_left_circle);
		RelativeLayout.LayoutParams p1 = (android.widget.RelativeLayout.LayoutParams) leftCircle
				.getLayoutParams();
		p1.height = (int) (552F * scale);
		p1.width = (int) (330F * scale);

		View leftCircleOut = findViewById(R.id.home_left_out_circle);
		RelativeLayout.LayoutParams p2 = (android.widget.RelativeLayout.LayoutParams) leftCircleOut
				.getLayoutParams();
		p2.height = (int) (752F * scale);
		p2.width = (int) (430F * scale);
		contentLayout = (RelativeLayout) findViewById(R.id.home_content);
		homeMenu = new SearchDropdownView(this, contentLayout,
				new HomeSearchListener(this));
	}

	@Override
	protected final void initData() {
		leftButton.setVisibility(View.GONE);
		leftImageButton.setVisibility(View.VISIBLE);
		leftImageButton.setImageResource(R.drawable.fq_home_title_left);
		rightButton.setVisibility(View.GONE);
		rightImageButton.setVisibility(View.VISIBLE);
		rightImageButton.setImageResource(R.drawable.fq_home_title_right);
		titleIcon.setVisibility(View.VISIBLE);
		titleText.setText(R.string.home_title_text);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		// Back is consumed only to close an open search dropdown; otherwise it falls through to
		// the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK && homeMenu.isShown()) {
			homeMenu.hide();
			consumed = true;
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 10 is the settings screen opened from onClick; an OK result redraws cached
		// icons and refetches.
		if (requestCode == 10) {
			if (resultCode == RESULT_OK) {
				loadActivities();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_image_btn:
			EventTracker.trackEvent(this, "main_center");
			Intent settingIntent = new Intent();
			settingIntent.setClass(getBaseContext(), PersonCenterActivity.class);
			// The person centre intent goes through PersonLoginActivity along with login prompt
			// texts, rather than being started directly.
			PersonLoginActivity.startIfLoggedIn(this, settingIntent,
					getString(R.string.login_tips_person_center_title),
					getString(R.string.login_tips_person_center));
			break;
		case R.id.title_right_image_btn:
			EventTracker.trackEvent(this, "main_setting");
			Intent intent = new Intent();
			intent.setClass(getBaseContext(), MoreActivity.class);
			startActivityForResult(intent, 10);
			break;

		case R.id.home_game_entrance:
			EventTracker.trackEvent(this, "main_gamedynamic_click");
			startActivity(new Intent(getBaseContext(),
					GameSettingActivity.class));
			break;
		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventTracker.trackEvent(this, "main_enter", String.valueOf(Application.getCurrentUser().getOauthType()),Application.getCurrentUser().getUserid(), DeviceInfo.getDeviceId((Context) this), Application.getAppServices().getLocationInfo().getCityId());
		// loadActivities uses circleContainer and scale, so it must follow the view setup done in
		// initViews.
		new UpdateCheckTask(this, false).execute();
		loadActivities();
	}
}
