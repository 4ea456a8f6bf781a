/*
 * Shows one dish passed in through the intent: a swipeable picture strip with a position
 * indicator, then name, price, hit and like counts, recommendation lines and a comment box.
 * initViews reads the dish and wires every view and listener. Tapping a loaded picture toggles
 * between that layout and a picture-only mode by animating the title, info panel, sawtooth strip
 * and recommendations out or back in. Likes, comments and newly taken photos return through
 * onActivityResult, which updates likeCount, the comment list or the picture list in place. The
 * animating and expanded flags are shared by onItemClick and the animation callbacks, and keep
 * toggles from overlapping.
 */
package com.belvodex.menu.ui.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvodex.menu.Application;
import com.belvodex.menu.BaseActivity;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.DishBean;
import com.belvodex.menu.beans.DishPictureBean;
import com.belvodex.menu.business.menulist.DishDetailImageView;
import com.belvodex.menu.common.PriceFormatter;
import com.belvodex.menu.common.TaskUtils;
import com.belvodex.menu.ui.adapters.DishPictureFlowAdapter;
import com.belvodex.menu.ui.adapters.FlowItemHolder;
import com.belvodex.menu.ui.views.CachedViewFlow;
import com.belvodex.menu.ui.views.CircleFlowIndicator;
import com.belvodex.menu.ui.views.DishDetailStarLinearLayout;
import com.belvodex.menu.ui.views.LoadingOverlay;
import com.belvodex.menu.ui.views.SelectionListener;
import com.belvodex.menu.ui.views.dish.DishDetailScrollView;
import com.belvodex.menu.ui.views.dish.DishDetailViewGroup;
import com.dortefen.android.lib.util.commons.BackgroundExecutor;
import com.dortefen.android.lib.util.commons.PreferenceUtil;
import com.dortefen.android.lib.util.commons.ToastUtils;
import com.dortefen.android.lib.util.device.DeviceInfo;

import java.util.ArrayList;

/**
 * 菜品详情
 */
public class DishDetailActivity extends BaseActivity implements
		AnimationListener, OnItemClickListener, SelectionListener {
	/**
	 * Picture strip; its selected child view is where getCurrentImageView and
	 * getCurrentProgressBar look up the current image and spinner.
	 */
	private CachedViewFlow viewFlow;
	/**
	 * Rebuilt in onActivityResult when a photo is added, so it always wraps the dish's current
	 * picture list.
	 */
	DishPictureFlowAdapter picAdapter;
	private RelativeLayout overlayLayout;

	// 菜品的位置
	private TextView positionText;
	private CircleFlowIndicator bigViewFlowIndic;
	/**
	 * Read from the intent in initViews; almost every other method dereferences it without a null
	 * check, so it must be set first.
	 */
	DishBean dish;
	private Animation slideInTopAnim;
	private Animation slideOutTopAnim;

	private Animation slideInBottomAnim;
	private Animation slideOutBottomAnim;
	private Animation slideInRightAnim;
	private Animation slideOutRightAnim;
	/**
	 * slideUpAnim and slideDownAnim are built on first use from sawtoothView.getTop() at that
	 * moment, then reused for later toggles.
	 */
	private TranslateAnimation slideUpAnim;
	private TranslateAnimation slideDownAnim;
	/**
	 * Zero-based index of the shown picture; onSelected keeps it in step with the strip, and it is
	 * shown to the user as index + 1.
	 */
	private int currentPosition;

	private View sawtoothView;
	private View titleView;
	private DishDetailScrollView bottomInfoScroll;
	private DishDetailViewGroup viewGroup;

	private LinearLayout recommendsLayout;
	private LinearLayout bigViewFlowIndics;
	private LinearLayout noPicRecommendsLayout;
	/**
	 * Starts from the dish's own like count and is then changed locally by updateLike, one step
	 * per call.
	 */
	private int likeCount;

	// 动画是否开启
	private boolean animating;
	/**
	 * True while the picture-only mode is shown, with the title and info panel slid away; each
	 * accepted tap in onItemClick flips it.
	 */
	private boolean expanded;
	private int screenWidth;
	/**
	 * Cancelled and replaced before every new load so that only one load task runs at a time.
	 */
	DishDetailTask picLoadTask;

	RelativeLayout bottomInfoTopHide;
	private RelativeLayout bottomInfo;

	ImageView likeButton;
	ImageView likeButtonHide;
	RelativeLayout bottomInfoTop;
	TextView nameHideText;
	TextView priceHideText;

	RelativeLayout heatLayout;
	TextView heatStarText;
	DishDetailStarLinearLayout heatStars;
	TextView heatText;
	TextView heatDescriptionText;
	TextView desText;
	ImageView heatIcon;
	LinearLayout descriptionLayout;

	/**
	 * Read by onActivityResult for request codes 1 and 2 to choose between the liked and unliked
	 * branch.
	 */
	boolean liked = false;

	// bottomInfo
	private TextView nameText;
	private TextView priceText;
	private TextView hitCountText;
	private TextView likeCountText;
	TextView labelText;
	TextView mainMaterialText;
	TextView fuMaterialText;
	TextView tasteText;
	LinearLayout commentsTitleLayout;

	// 动作的来源
	String actionKey;
	ImageView likeHeart;

	LinearLayout commentsLayout;
	ProgressBar commentsProgressBar;
	ImageView unhappyIcon;
	ImageView normalIcon;
	ImageView happyIcon;
	EditText commentEdit;
	Button commentButton;

	int pendingIndex;
	private TextView takePhotoTipText;
	int maxPicCount = 3;


	/**
	 * Colours and bolds only the first match of keyword in text. For example, highlight("12
	 * likes", "12") styles the characters at 0 to 2. If the keyword does not occur, the text is
	 * returned with no spans. Because only the first match counts, a digit string that also
	 * appears earlier in the text gets the styling at that earlier place.
	 */
	private SpannableStringBuilder highlight(String text, String keyword) {
		SpannableStringBuilder builder = new SpannableStringBuilder(
				text);
		int index = text.indexOf(keyword);
		if (index >= 0) {
			builder.setSpan(new ForegroundColorSpan(
					getResources().getColor(R.color.dish_detail_red)), index,
					index + keyword.length(), 34);
			builder.setSpan(
					new StyleSpan(Typeface.BOLD), index,
					index + keyword.length(), 34);
		}
		return builder;
	}

	/**
	 * Takes the trimmed input; blank input only shows a toast and logs outcome "2". Otherwise the
	 * comment is appended at once under the current user's nickname and also sent off on a
	 * background thread, and the box is then cleared.
	 */
	void submitComment(Context context) {
		String comment = commentEdit.getText().toString().trim();
		if (!TextUtils.isEmpty(comment)) {
			com.belvodex.menu.common.EventTracker.trackEvent(this,
					"dish_comment_submit", "1");
			RelativeLayout commentView = (RelativeLayout) LayoutInflater.from(
					context).inflate(R.layout.dish_comment_itemview, null);
			TextView contentText = (TextView) commentView
					.findViewById(R.id.dish_comments_content);
			TextView fromUserText = (TextView) commentView
					.findViewById(R.id.dish_comments_fromuser);
			contentText.setText(comment);
			fromUserText.setText(Application.getCurrentUser().getNickname());

			LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);

			layoutParams.bottomMargin = DeviceInfo.dipToPx(
					context, 5);
			// The new row is appended after existing comments with a 5dp gap below it, the same
			// spacing used for recommendation rows.
			commentsLayout.addView(commentView, layoutParams);

			final DishDetailScrollView scrollView = bottomInfoScroll;
			final RelativeLayout bottomInfo = this.bottomInfo;
			// Posted rather than run at once, so the scroll happens after the newly added row has
			// been laid out.
			new Handler().post(new ScrollToBottomRunnable(this, scrollView, bottomInfo));

			BackgroundExecutor.getInstance().execute(
					new DishStatRunnable(this, comment));
			// Clearing focus and the text resets the box for the next comment; the text watcher
			// sees the empty text.
			commentEdit.setCursorVisible(true);
			commentEdit.clearFocus();
			commentEdit.setText("");
			ToastUtils.showToast(context, "评价成功，造福大众就靠你啦！");
		} else {
			ToastUtils.showToast(context, "请输入评论内容！");
			com.belvodex.menu.common.EventTracker.trackEvent(this,
					"dish_comment_submit", "2");
		}
	}

	/**
	 * The context must be a BaseActivity, or the cast throws. requestCode only picks the action
	 * key (0 for a picture tap, 1 for a comment tap), and the activity is always started with
	 * request code 1.
	 */
	public static void start(Context context, DishBean dishBean,
			int requestCode) {
		Intent intent = new Intent(context, DishDetailActivity.class);
		if (requestCode == 0) {
			intent.putExtra("dish_detail_actionkey",
					"disheslist_pic_click_in");
		} else if (requestCode == 1) {
			intent.putExtra("dish_detail_actionkey",
					"disheslist_comment_click_in");
		}
		intent.putExtra("dish_detail_param", dishBean);
		((BaseActivity) context).startActivityForResult(intent, 1);
	}

	/**
	 * Fades the image from fully visible to transparent over 500 ms at a constant rate. It uses
	 * setAnimation, not startAnimation, and DishAnimationListener receives the callbacks.
	 */
	void fadeOut(ImageView img) {
		Animation animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setDuration(500);
		animation.setInterpolator(new LinearInterpolator());
		animation.setAnimationListener(new DishAnimationListener(this));
		img.setAnimation(animation);
	}

	/**
	 * The change is reported on a background thread before the local count is adjusted. Flag 1
	 * adds one like and any other value removes one. For example, at likeCount 1 an unlike drops
	 * it to 0 and hides the label instead of showing zero.
	 */
	final void updateLike(int flag) {
		BackgroundExecutor.getInstance().execute(
				new DishReportRunnable(this, flag));
		if (flag == 1) {
			likeCount++;
			likeCountText.setVisibility(View.VISIBLE);
			String text = getString(R.string.dish_detail_likecount, likeCount);
			likeCountText.setText(highlight(text, String.valueOf(likeCount)));
		} else {
			likeCount--;
			if (likeCount > 0) {
				likeCountText.setVisibility(View.VISIBLE);
				String text = getString(R.string.dish_detail_likecount, likeCount);
				likeCountText.setText(highlight(text, String.valueOf(likeCount)));

			} else {
				likeCountText.setVisibility(View.GONE);
			}
		}
	}

	private int getTitleHeight() {
		return getResources().getDimensionPixelSize(R.dimen.title_height);
	}

	/**
	 * Keeps the info panel directly under the title and picture and keeps the strip's bottom
	 * margin equal to the picture height. It must run again whenever getPicHeight changes, as when
	 * the first photo is added.
	 */
	final void refreshLayout() {
		viewGroup.clampToRange(getPicHeight());
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) bottomInfoScroll
				.getLayoutParams();
		layoutParams.topMargin = getTitleHeight() + getPicHeight();
		bottomInfoScroll.requestLayout();
		ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) viewFlow
				.getLayoutParams();
		layoutParams2.bottomMargin = getPicHeight();
		// One layout request on the parent group lets it re-measure the strip with its new margin.
		viewGroup.requestLayout();
	}

	/**
	 * Pixel distance the current image moves when the info panel toggles, in integer arithmetic.
	 * For example, with a 1080-wide screen (picture height 810), a 100 px title and the scroll
	 * view's bottom at 1800: (1800 - 810) / 2 - (100 + 810) + 810 / 2 = 495 - 910 + 405 = -10.
	 */
	private int computeBottomOffset() {
		return (bottomInfoScroll.getBottom() - getPicHeight()) / 2
				- (getTitleHeight() + getPicHeight())
				+ getPicHeight()
				/ 2;
	}

	/**
	 * Returns 0 when the dish has no pictures, so layouts that add this height then collapse the
	 * picture area. Otherwise it is screenWidth * 3 / 4, e.g. 810 for a 1080 px screen.
	 */
	private int getPicHeight() {
		int height = 0;
		if (dish.getPiclist() != null && dish.getPiclist().size() > 0) {
			getCurrentImageView().getDrawable();
			// pictures take a 4:3 area across the screen width
			height = screenWidth * 3 / 4;
		}
		return height;
	}

	/**
	 * Shift for the current spinner when the panel toggles: the spinner's centre below the title
	 * on the full screen minus its centre in the title-plus-picture area. For example, with a 1920
	 * by 1080 screen, a 100 px title and an 80 px spinner: (1920 - 100 - 80) / 2 - (100 + 810 -
	 * 80) / 2 = 870 - 415 = 455.
	 */
	private int computeProgressOffset() {
		ProgressBar progressBar = getCurrentProgressBar();
		return (DeviceInfo.getScreenHeight(this)
				- getTitleHeight() - progressBar.getHeight())
				/ 2
				- (getTitleHeight()
						+ DeviceInfo.getScreenWidth(this) * 3 / 4 
						- progressBar.getHeight()) / 2;
	}

	/**
	 * Only valid once the strip has a selected child view; both lookups use ids from the flow item
	 * layout.
	 */
	private DishDetailImageView getCurrentImageView() {
		return (DishDetailImageView) viewFlow.getSelectedView().findViewById(
				R.id.flow_item_img);
	}

	private ProgressBar getCurrentProgressBar() {
		return (ProgressBar) viewFlow.getSelectedView().findViewById(
				R.id.flow_item_bar);
	}

	@Override
	protected final void initViews() {
		setContentView(R.layout.dish_detail_view);


		screenWidth = DeviceInfo.getScreenWidth(this);
		// The dish must be read before anything below, because the counts, adapter and visibility
		// rules all depend on it.
		dish = (DishBean) getIntent().getSerializableExtra("dish_detail_param");
		actionKey = getIntent().getStringExtra("dish_detail_actionkey");
		likeCount = dish.getLikecount();
		slideInBottomAnim = AnimationUtils.loadAnimation(this,
				R.anim.dish_detail_slidein_bottom);

		slideInTopAnim = AnimationUtils.loadAnimation(this,
				R.anim.dish_detail_slidein_top);

		slideOutBottomAnim = AnimationUtils.loadAnimation(this,
				R.anim.dish_detail_slideout_bottom);

		slideOutTopAnim = AnimationUtils.loadAnimation(this,
				R.anim.dish_detail_slideout_top);
		slideInRightAnim = AnimationUtils.loadAnimation(this,
				R.anim.dish_detail_slidein_right);

		slideOutRightAnim = AnimationUtils.loadAnimation(this,
				R.anim.dish_detail_slideout_right);

		// Only the two bottom-panel animations report to this activity; their start and end drive
		// the visibility switches in onAnimationStart and onAnimationEnd.
		slideInBottomAnim.setAnimationListener(this);
		slideOutBottomAnim.setAnimationListener(this);

		takePhotoTipText = (TextView) findViewById(R.id.dish_detail_take_photo_tip);

		viewFlow = (CachedViewFlow) findViewById(R.id.dish_detail_viewflow);

		overlayLayout = (RelativeLayout) findViewById(R.id.overlayout);
		loadingView = new LoadingOverlay(this, overlayLayout);

		positionText = (TextView) findViewById(R.id.dish_detail_position);
		sawtoothView = findViewById(R.id.dish_detail_sawtooth);

		picAdapter = new DishPictureFlowAdapter(this, dish.getPiclist(), viewFlow,
				getTitleHeight(), dish.getId());
		viewFlow.setAdapter(picAdapter);
		bigViewFlowIndics = (LinearLayout) findViewById(R.id.dish_detail_bigviewflow_indics);
		bigViewFlowIndic = (CircleFlowIndicator) findViewById(R.id.dish_detail_bigviewflow_indic);
		viewFlow.setFlowIndicator(bigViewFlowIndic);
		viewFlow.setSelection(currentPosition);
		viewFlow.setOnViewSwitchListener(this);
		viewFlow.setOnItemClickListener(this);
		// With exactly one picture, the position text and dots are hidden because there is nothing
		// to swipe to.
		if (dish.getPiclist() != null && dish.getPiclist().size() == 1) {
			positionText.setVisibility(View.INVISIBLE);
			bigViewFlowIndics.setVisibility(View.INVISIBLE);
		}
		if (dish.getPiclist() != null && dish.getPiclist().size() > 0) {
			takePhotoTipText.setVisibility(View.GONE);
		} else {
			takePhotoTipText.setVisibility(View.VISIBLE);
		}

		titleView = findViewById(R.id.dish_detail_title);
		bottomInfoScroll = (DishDetailScrollView) findViewById(R.id.dish_detail_bottominfo_scrollview);

		// Posted so that refreshLayout runs only after this view is attached and measured.
		bottomInfoScroll.post(new DishDetailRefreshRunnable(this));
		viewGroup = (DishDetailViewGroup) findViewById(R.id.dish_detail_scrollview);

		bottomInfo = (RelativeLayout) findViewById(R.id.dish_detail_bottominfo);

		viewGroup.setScrollView(bottomInfoScroll);

		likeButton = (ImageView) findViewById(R.id.dish_detail_like_addimg);
		likeButtonHide = (ImageView) findViewById(R.id.dish_detail_like_addimg_hide);
		// The like button's starting look follows the dish's liked state from the server.
		liked = dish.islike();
		if (liked) {
			likeButton.setBackgroundResource(R.drawable.fq_dish_like_onpress);
		} else {
			likeButton.setBackgroundResource(R.drawable.fq_dish_like_uppress);
		}
		likeButton.setOnClickListener(new DishLikeClickListener(this));
		likeButtonHide.setOnClickListener(new LikeClickListener(this));

		bottomInfoTopHide = (RelativeLayout) findViewById(R.id.dish_detail_bottominfo_tophide);
		bottomInfoTop = (RelativeLayout) findViewById(R.id.dish_detail_bottominfo_top);

		nameHideText = (TextView) findViewById(R.id.dish_detail_name_hide);
		priceHideText = (TextView) findViewById(R.id.dish_detail_price_hide);

		bottomInfoScroll.setScrollListener(new DishLoadStateCallback(this));

		nameText = (TextView) findViewById(R.id.dish_detail_name);
		priceText = (TextView) findViewById(R.id.dish_detail_price);
		hitCountText = (TextView) findViewById(R.id.dish_detail_hitcount);
		likeCountText = (TextView) findViewById(R.id.dish_detail_likecount);
		labelText = (TextView) findViewById(R.id.dish_detail_label);
		mainMaterialText = (TextView) findViewById(R.id.dish_detail_main_material);
		fuMaterialText = (TextView) findViewById(R.id.dish_detail_fu_material);
		tasteText = (TextView) findViewById(R.id.dish_detail_teast);

		nameText.setText(dish.getDishesname());
		String text = PriceFormatter.format(dish.getPrice());
		// When the formatted price is "0", the price line keeps whatever the layout gives it.
		if (!"0".equals(text)) {
			priceText.setText(getString(R.string.dish_detail_price, text));
		}

		text = getString(R.string.dish_detail_hitcount, dish.getHitcount());
		hitCountText.setText(highlight(text, String.valueOf(dish.getHitcount())));

		if (likeCount > 0) {
			text = getString(R.string.dish_detail_likecount, likeCount);
			likeCountText.setText(highlight(text, String.valueOf(likeCount)));
		} else {
			likeCountText.setVisibility(View.GONE);
		}

		recommendsLayout = (LinearLayout) findViewById(R.id.dish_detail_recommends);
		noPicRecommendsLayout = (LinearLayout) findViewById(R.id.dish_detail_nopic_recommends);
		if (dish.getRecommendlist() != null) {
			LayoutInflater layoutInflater = LayoutInflater.from(this);
			for (String commond : dish.getRecommendlist()) {
				LinearLayout commondLayout = (LinearLayout) layoutInflater
						.inflate(R.layout.dish_detail_recommend, null);
				TextView textView = (TextView) commondLayout
						.findViewById(R.id.dish_detail_recommend_text);
				textView.setText(commond);
				LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				params.bottomMargin = DeviceInfo
						.dipToPx(this, 5);
				recommendsLayout.addView(commondLayout, params);
			}
		}

		// Only dishes with no picture list at all get the separate no-picture recommendation
		// block.
		if (dish.getPiclist() == null && dish.getRecommendlist() != null) {
			noPicRecommendsLayout.setVisibility(View.VISIBLE);
			LinearLayout commondLayout = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.dish_detail_nopic_recommend, null);
			TextView textView = (TextView) commondLayout
					.findViewById(R.id.dish_detail_nopic_recommend_text);
			for (int i = 0;; i++) {
				if (i >= dish.getRecommendlist().size())
					break;
				textView.setText(dish.getRecommendlist().get(i)
						.toString());
			}
			noPicRecommendsLayout.addView(commondLayout);
		} else {
			noPicRecommendsLayout.setVisibility(View.GONE);
		}

		commentsLayout = (LinearLayout) findViewById(R.id.dish_detail_comments);
		commentsTitleLayout = (LinearLayout) findViewById(R.id.dish_detail_comments_title);
		commentsProgressBar = (ProgressBar) findViewById(R.id.dish_detail_item_bar);

		likeHeart = (ImageView) findViewById(R.id.faqie_like_heart);

		unhappyIcon = (ImageView) findViewById(R.id.edit_dish_detail_unphappy);
		normalIcon = (ImageView) findViewById(R.id.edit_dish_detail_yiban);
		happyIcon = (ImageView) findViewById(R.id.edit_dish_detail_happy);
		commentButton = (Button) findViewById(R.id.order_dish_detail_comment_button);
		commentEdit = (EditText) findViewById(R.id.order_record_detail_comment);

		// The submit button starts enabled only if the box already has text.
		if (commentEdit.getText().length() > 0) {
			commentButton.setClickable(true);
			commentButton.setEnabled(true);
		} else {
			commentButton.setClickable(false);
			commentButton.setEnabled(false);
		}

		commentEdit.addTextChangedListener(new CommentTextWatcher(this));
		commentEdit.setOnClickListener(new CommentInputClickListener(this));
		unhappyIcon.setOnClickListener(new BadRatingClickListener(this));
		normalIcon.setOnClickListener(new NormalRatingClickListener(this));
		happyIcon.setOnClickListener(new GoodRatingClickListener(this));
		commentButton.setOnClickListener(new DishDetailLoginClickListener(this));

		// The stored "isused" preference hides the photo tip even when the dish has no pictures.
		if (PreferenceUtil.getBoolean(this, "isused")) {
			takePhotoTipText.setVisibility(View.GONE);
		}

		heatLayout = (RelativeLayout) findViewById(R.id.dish_detail_heat_layout);
		heatStarText = (TextView) findViewById(R.id.dish_detail_heatstar);
		heatText = (TextView) findViewById(R.id.dish_detail_heat);
		heatDescriptionText = (TextView) findViewById(R.id.dish_detail_heatdescription);
		heatIcon = (ImageView) findViewById(R.id.dish_detail_heaticon);
		desText = (TextView) findViewById(R.id.dish_detail_des);
		heatStars = (DishDetailStarLinearLayout) findViewById(R.id.dish_detail_heatstars);
		descriptionLayout = (LinearLayout) findViewById(R.id.dish_detail_descriotion);
		// Pictures and details are loaded only when the network check passes. The retry callback
		// is registered in either case, so the overlay can start a load later.
		if (loadingView.checkNetwork()) {
			TaskUtils.cancelTask(picLoadTask);
			picLoadTask = new DishDetailTask(this);
			picLoadTask.execute(new Void[0]);
		}
		loadingView.setRetryCallback(new DishRefreshListener(this));
	}

	@Override
	public final void onSelected(int currentPosition) {
		if (dish.getPiclist() != null) {
			this.currentPosition = currentPosition;
			positionText.setText(getString(R.string.dish_detail_position,
					this.currentPosition + 1, dish.getPiclist().size()));
			com.belvodex.menu.common.EventTracker.trackEvent(this,
					"dish_pic_view");
		}
	}

	@Override
	protected final void initData() {
		titleText.setText("菜品详情");
		rightButton.setVisibility(View.GONE);
		rightImageButton.setImageResource(R.drawable.dish_detail_take_phone);
		rightImageButton.setVisibility(View.VISIBLE);
		rightImageButton.setOnClickListener(new DishUploadClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				if (liked) {
					likeButton
							.setBackgroundResource(R.drawable.fq_dish_like_onpress);
					updateLike(1);
					fadeOut(likeHeart);
				} else {
					com.belvodex.menu.common.EventTracker.trackEvent(this,
							"dish_notlike_click");
					likeButton
							.setBackgroundResource(R.drawable.fq_dish_like_uppress);
					updateLike(0);
				}
				break;
			case 2:
				if (liked) {
					fadeOut(likeHeart);
					com.belvodex.menu.common.EventTracker.trackEvent(this,
							"dish_like_click");
					likeButtonHide
							.setBackgroundResource(R.drawable.fq_dish_like_onpress);
					updateLike(1);
				} else {
					com.belvodex.menu.common.EventTracker.trackEvent(this,
							"dish_notlike_click");
					likeButtonHide
							.setBackgroundResource(R.drawable.fq_dish_like_uppress);
					updateLike(0);
				}
				break;
			case 3:
				submitComment(this);
				break;
			// The returned intent must carry a "path" extra here; data is dereferenced without a
			// check.
			case 11:
				String path = data.getStringExtra("path");
				DishPictureBean bean = new DishPictureBean();
				bean.setPath(path);
				if (dish != null) {
					// A dish with no pictures gets a new list, so the first photo turns the
					// picture area on.
					if (dish.getPiclist() == null) {
						dish.setPiclist(new ArrayList<DishPictureBean>());
					}
					dish.getPiclist().add(bean);
					// A new adapter is built rather than updating the old one. The strip then
					// jumps to the new last picture, and refreshLayout resizes the panels, since
					// getPicHeight may have gone from 0 to a real height.
					picAdapter = new DishPictureFlowAdapter(this,
							dish.getPiclist(), viewFlow, getTitleHeight(),
							dish.getId());
					viewFlow.setAdapter(picAdapter);
					viewFlow.setSelection(dish.getPiclist().size() - 1);
					refreshLayout();
				}

				ToastUtils.showToast(this, "照片已提交，多谢大侠的贡献！");
				break;
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (animation == slideInBottomAnim) {
			titleView.setVisibility(View.VISIBLE);
			bottomInfoScroll.setVisibility(View.VISIBLE);
			sawtoothView.setVisibility(View.VISIBLE);
			recommendsLayout.setVisibility(View.VISIBLE);

			// The position text and dots come back only when there are at least two pictures,
			// matching the rule in initViews.
			if (dish.getPiclist() != null && dish.getPiclist().size() > 1) {
				positionText.setVisibility(View.VISIBLE);
			}
		} else if (animation == slideOutBottomAnim) {
			if (dish.getPiclist() != null && dish.getPiclist().size() > 1) {
				bigViewFlowIndics.setVisibility(View.VISIBLE);
			}
		}
		animating = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		if (animation == slideOutBottomAnim) {
			titleView.setVisibility(View.INVISIBLE);
			bottomInfoScroll.setVisibility(View.INVISIBLE);
			sawtoothView.setVisibility(View.INVISIBLE);
			positionText.setVisibility(View.INVISIBLE);

			recommendsLayout.setVisibility(View.INVISIBLE);
		} else if (animation == slideInBottomAnim) {
			bigViewFlowIndics.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (dish.getPiclist() != null) {
			positionText.setText(getString(R.string.dish_detail_position,
					currentPosition + 1, dish.getPiclist().size()));
		}

		com.belvodex.menu.common.EventTracker.trackEvent(this, "dish_pic_view");
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View flowView, int position, long id) {
		// 切换动画效果
		if (dish.getPiclist() != null && adapter.getId() == R.id.dish_detail_viewflow) {
			FlowItemHolder holder = (FlowItemHolder) flowView.getTag();
			if (animating || holder.progressBar.getVisibility() == View.VISIBLE) {
				return;
			} else if (holder.image.getDrawable() == picAdapter
					.getFailedDrawable()) {
				picAdapter.cancelEntry(holder.position);
				com.belvodex.menu.common.EventTracker.trackEvent(getBaseContext(),
						"dish_details_view_in", String.valueOf(dish.getId()), "3");
				return;
			}
			animating = true;
			if (this.expanded) {
				// Leaving picture-only mode turns the group's touch interception back on; entering
				// it turns interception off.
				viewGroup.setTouchInterceptEnabled(true);
				if (this.slideDownAnim == null) {
					this.slideDownAnim = new TranslateAnimation(0.0F, 0.0F,
							-this.sawtoothView.getTop(), 0.0F);
					this.slideDownAnim.setDuration(250L);
					this.slideDownAnim
							.setInterpolator(new DecelerateInterpolator());
				}
				sawtoothView.startAnimation(this.slideDownAnim);
				bottomInfoScroll.startAnimation(this.slideInBottomAnim);
				titleView.startAnimation(this.slideInTopAnim);

				recommendsLayout.startAnimation(this.slideInRightAnim);

				DishDetailImageView main = getCurrentImageView();
				ProgressBar progressBar = getCurrentProgressBar();
				if (picAdapter.isFitStart(main)) {
					int bottomOffset = computeBottomOffset();
					// Type 0 is Animation.ABSOLUTE, so the deltas are raw pixels. The image moves
					// by minus the offset here and by plus the same offset when entering
					// picture-only mode, so the two directions mirror each other.
					TranslateAnimation animation = new TranslateAnimation(0, 0.0f, 0, 0.0f, 0, 0.0f, 0,
							-bottomOffset);
					animation.setDuration(250L);
					animation.setInterpolator(new DecelerateInterpolator());
					main.setListener(new MenuListHideCallback(this));
					main.clearAnimation();
					main.startAnimation(animation);
					if (progressBar.getVisibility() == View.VISIBLE) {
						int progressOffset = computeProgressOffset();
						TranslateAnimation progressAnimation = new TranslateAnimation(0, 0.0f, 0, 0.0f, 0, 0.0f, 0,
								-progressOffset);
						progressAnimation.setDuration(250L);
						progressAnimation
								.setInterpolator(new DecelerateInterpolator());
						progressBar.clearAnimation();
						progressBar.startAnimation(progressAnimation);
					}
				}
				expanded = false;
			} else {
				viewGroup.setTouchInterceptEnabled(false);
				if (slideUpAnim == null) {
					slideUpAnim = new TranslateAnimation(0.0F, 0.0F,
							0.0F, -sawtoothView.getTop());
					slideUpAnim.setDuration(250L);
					slideUpAnim
							.setInterpolator(new AccelerateInterpolator());
				}
				sawtoothView.startAnimation(slideUpAnim);
				bottomInfoScroll.startAnimation(slideOutBottomAnim);
				titleView.startAnimation(slideOutTopAnim);
				recommendsLayout.startAnimation(slideOutRightAnim);

				DishDetailImageView main = getCurrentImageView();
				ProgressBar progressBar = getCurrentProgressBar();
				if (this.picAdapter.isFitStart(main)) {
					int bottomOffset = computeBottomOffset();
					TranslateAnimation animation = new TranslateAnimation(0, 0.0f, 0, 0.0f, 0, 0.0f, 0,
							bottomOffset);
					animation.setDuration(250L);
					animation
							.setInterpolator(new AccelerateInterpolator());
					main.setListener(new MenuListShowCallback(this));
					main.clearAnimation();
					main.startAnimation(animation);
					if (progressBar.getVisibility() == View.VISIBLE) {
						int progressOffset = computeProgressOffset();
						TranslateAnimation progressAnimation = new TranslateAnimation(0, 0.0f, 0, 0.0f, 0, 0.0f, 0,
								progressOffset);
						progressAnimation.setDuration(250L);
						progressAnimation
								.setInterpolator(new AccelerateInterpolator());
						progressBar.clearAnimation();
						progressBar.startAnimation(progressAnimation);
					}
				}
				expanded = true;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if ((dish.getPiclist() != null)) {
			picAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (dish.getPiclist() != null) {
			picAdapter.preload();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (dish.getPiclist() != null) {
			picAdapter.setCacheEnabled(false);
		}
	}
}
