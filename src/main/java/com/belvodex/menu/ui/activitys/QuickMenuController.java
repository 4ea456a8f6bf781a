/*
 * Drives the quick recommended-menu screen that a host activity embeds. createView inflates the
 * layout, wires the clicks to onClick and starts the first recommendation load through
 * QuickMenuLoadTask. showTemplates and refresh build the per-category count fields and the title.
 * A people-count editor opens and closes through a chain of animation listeners that share this
 * object's fields, and a shake or a change of people count starts a new load. The next button
 * checks login, then saves a new order or adds the cart to the current one.
 */
package com.belvodex.menu.ui.activitys;

import android.view.Gravity;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.InputType;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvodex.menu.Application;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.DishBean;
import com.belvodex.menu.beans.MessageNotifiyBean;
import com.belvodex.menu.beans.QuickMenuBean;
import com.belvodex.menu.beans.RestaurantBean;
import com.belvodex.menu.business.OrderDataHelper;
import com.belvodex.menu.business.membership.MembershipEntrance;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.common.PriceFormatter;
import com.belvodex.menu.common.SoundPlayer;
import com.belvodex.menu.ui.adapters.DishAdapter;
import com.belvodex.menu.ui.adapters.DishEditMode;
import com.belvodex.menu.ui.adapters.GuideAdapter;
import com.belvodex.menu.ui.adapters.OnDataChangedListener;
import com.belvodex.menu.ui.views.ActionListener;
import com.belvodex.menu.ui.views.CircleFlowIndicator;
import com.belvodex.menu.ui.views.InterceptCallBackRelativeLayout;
import com.belvodex.menu.ui.views.LoadingOverlay;
import com.belvodex.menu.ui.views.PeopleGalleryView;
import com.belvodex.menu.ui.views.ShoppingCartButton;
import com.belvodex.menu.ui.views.TopAlertBar;
import com.belvodex.menu.ui.views.ViewFlow;
import com.dortefen.android.lib.util.commons.PreferenceUtil;
import com.dortefen.android.lib.util.commons.AsyncTaskHelper;

import java.util.ArrayList;
import java.util.List;

public final class QuickMenuController implements View.OnClickListener,
		OnDataChangedListener, ActionListener {
	/**
	 * Host activity, used as the context throughout and finished by the back button.
	 */
	Activity activity;
	private View rootView;
	private TextView titleText;
	ShoppingCartButton nextButton;
	TopAlertBar alertView;
	LoadingOverlay loadingHelper;
	QuickMenuBean menu;
	View changeBtn;
	View changeBtnAnimView;
	String restaurantIdText;
	/**
	 * When true, shakeToRefresh does nothing.
	 */
	boolean isLocked = false;
	/**
	 * One count field per category, in the order showTemplates received them;
	 * PeopleCountChangeListener and PeopleSaveAnimListener read it by index.
	 */
	List<EditText> dishCountEdits = new ArrayList<EditText>();
	private boolean isSingleOrder;
	// 推荐菜相关
	public DishAdapter dishAdapter;
	private LinearLayout templateLayout;
	// 用户点餐人数相关
	TextView peopleNumView;
	View peopleOkBtn;
	View peopleChangeLayout;
	View peopleAnimLayout;
	PeopleGalleryView peopleGallery;
	private boolean showPeopleNum;
	/**
	 * Horizontal distance that centers peopleNumView, computed in showPeopleNumEdit.
	 */
	int peopleLayoutOffset;
	/**
	 * Slide distance of the editor panel, set by PeopleShowAnimListener and reused by
	 * hidePeopleAnim.
	 */
	int peopleLayoutHeight;
	// 餐厅数据
	RestaurantBean restaurant;
	public MembershipEntrance membershipHelper;
	// 推送消息
	MessageNotifiyBean.PushMessage pushMessage;
	/**
	 * Kept so that a new load can cancel the running one and reuse its keyword.
	 */
	private QuickMenuLoadTask recommendTask;
	long lastClickTime;
	SoundPlayer soundPlayer;
	Animation refreshAnim;
	/**
	 * Set to 1 after a people-count change and to 2 after a shake.
	 */
	int refreshState = 0;
	boolean needRefresh = true;
	/**
	 * True while the shake guide is showing; blocks shakeToRefresh until endPeopleEdit clears it.
	 */
	private boolean guideShown = false;
	private ViewFlow guideFlow;
	/**
	 * Keyed by people count; each value holds one dish count per category field.
	 */
	SparseArray<List<Integer>> savedPeopleCounts;

	private View findView(int id) {
		return rootView.findViewById(id);
	}

	public QuickMenuController(Activity activity, SoundPlayer soundPlayer) {
		this.activity = activity;
		this.soundPlayer = soundPlayer;
		// Sounds are registered under ids 2, 3 and 6, and shakeToRefresh plays id 2.
		this.soundPlayer.loadSound(2, R.raw.change);
		this.soundPlayer.loadSound(3, R.raw.shake);
		this.soundPlayer.loadSound(6, R.raw.fanye);
		// Read from the intent; when true, the people editor opens once after templates are shown.
		this.showPeopleNum = activity.getIntent().getBooleanExtra(
				"is_show_people_num", false);
	}

	/**
	 * Starts a recommendation load only when the network check passes, handing the flag to the
	 * task; offline, only an analytics event is recorded.
	 */
	void loadRecommend(boolean showPanelOnComplete) {
		// 检测网络
		if (loadingHelper.checkNetwork()) {
			// 推荐菜数据加载
			AsyncTaskHelper.cancelTask(this.recommendTask);
			// Cancels any running load first, then reuses that task's keyword, so a retry asks for
			// the same kind of result; the first load uses "recommend_change_0".
			this.recommendTask = new QuickMenuLoadTask(this,
					this.recommendTask != null ? recommendTask.getKeyword()
							: "recommend_change_0", showPanelOnComplete);
			this.recommendTask.execute(new String[0]);
		} else {
			EventTracker.trackEvent(activity, "recommend_change_0_in",
					"2");
		}
	}

	/**
	 * 隐藏用户点餐人数动画编辑区
	 */
	private void hidePeopleAnim(final boolean saveDishes) {
		// Slides the panel up by the height measured when it opened; the listener chain then
		// restores the number and saves when saveDishes is true.
		TranslateAnimation outAnim = new TranslateAnimation(0, 0, 0,
				-this.peopleLayoutHeight);
		outAnim.setAnimationListener(new PeopleHideAnimListener(this,
				saveDishes));
		outAnim.setDuration(300);
		this.peopleAnimLayout.startAnimation(outAnim);
	}

	/**
	 * 显示用户点餐人数编辑区
	 */
	private void showPeopleNumEdit() {
		// Distance that moves the number into the middle of quick_people_layout; for example,
		// width 400, number width 40 and left 20 give 200 − 20 − 20 = 160.
		this.peopleLayoutOffset = (findView(R.id.quick_people_layout)
				.getWidth() / 2)
				- (this.peopleNumView.getWidth() / 2)
				- this.peopleNumView.getLeft();
		TranslateAnimation inAnim = new TranslateAnimation(0,
				this.peopleLayoutOffset, 0, 0);
		inAnim.setAnimationListener(new PeopleShowAnimListener(this));
		inAnim.setDuration(300);
		// Keeps the number at the centered spot after the slide until PeopleShowAnimListener hides
		// it.
		inAnim.setFillAfter(true);
		this.peopleNumView.startAnimation(inAnim);
		this.peopleChangeLayout.setVisibility(View.VISIBLE);
		// The panel stays invisible until the number finishes moving.
		this.peopleAnimLayout.setVisibility(View.INVISIBLE);
	}

	/**
	 * 点击下一步按钮
	 */
	private void submitOrder() {
		ArrayList<DishBean> cart = Application.getCart();
		// An empty cart does nothing.
		if (cart.size() > 0) {
			// A current order id other than -1 means an order was already placed, so the cart is
			// loaded into it instead of saving a new order. OrderResultHandler stores that id
			// after a successful save.
			isSingleOrder = Application.getCurrentOrderId() != -1;
			// Disabled until the result handler answers; OrderResultHandler re-enables it.
			nextButton.setClickable(false);

			if (isSingleOrder) {
				OrderDataHelper.startLoadDishes(activity, cart,
						Application.getCurrentOrderId(), new OrderEditHandler(
								nextButton, activity));
			} else {
				OrderDataHelper.startSaveOrder(
						activity,
						cart,
						restaurant,
						Application.getCurrentUser().getUserid(),
						Integer.parseInt(restaurantIdText),
						new OrderResultHandler(nextButton, activity));
				EventTracker.trackEvent(activity, "recommend_order");
			}
		}
	}

	/**
	 * Builds the title from the count and name of each category that has dishes, and sums all
	 * their prices for the subtitle; with no categories, the title is left unchanged.
	 */
	void updateTitle() {
		List<QuickMenuBean.DishClassify> classifys = this.menu.getDishlist();
		String title = "";
		if ((classifys != null) && (classifys.size() > 0)) {
			double total = 0.0D;
			for (QuickMenuBean.DishClassify classify : classifys) {
				int count = classify.getDishesinfos().size();
				if (count > 0) {
					// Counts and names are joined with no separator, for example 2 then 1 gives
					// "2<name>1<name>".
					title += count + classify.getSecondaryclassifyname();
					for (DishBean dish : classify.getDishesinfos()) {
						total += dish.getPrice();
					}
				}
			}
			title = "小番推荐  " + title;
			// A title longer than 16 characters keeps its first 15 plus "..", so 20 characters
			// become 17.
			if (title.length() > 16) {
				title = title.substring(0, 15) + "..";
			}
			titleText.setText(title);
			TextView chooseText = (TextView) rootView
					.findViewById(R.id.title_restaurant);
			// The per-person price is the total divided by the people number; a people number of 0
			// yields infinity or NaN rather than an exception.
			chooseText.setText(Html
					.fromHtml(activity
							.getString(R.string.quick_title_bottom,
									restaurant.getPeoplenum(),
									PriceFormatter.format(total),
									PriceFormatter.format(total
											/ restaurant.getPeoplenum()))));
		}
	}

	/**
	 * Inflates the screen, looks up and wires its views, then shows the loading overlay and starts
	 * the first load; it must run before other methods, which use the views assigned here.
	 */
	public View createView() {
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.quick_menu, null);
		// 初始化界面
		nextButton = (ShoppingCartButton) rootView
				.findViewById(R.id.quick_next_btn);
		View addDishBtn = rootView.findViewById(R.id.quick_add_dish);
		View delDishBtn = rootView.findViewById(R.id.quick_del_dish);
		titleText = (TextView) rootView.findViewById(R.id.title_text);
		ImageButton backBtn = (ImageButton) rootView
				.findViewById(R.id.title_left_image_btn);
		ListView dishList = (ListView) rootView
				.findViewById(R.id.quick_menu_scrollview);
		changeBtn = rootView.findViewById(R.id.quick_menu_change_btn);
		changeBtnAnimView = rootView
				.findViewById(R.id.quick_menu_change_btn_anim);
		refreshAnim = AnimationUtils.loadAnimation(activity,
				R.anim.quick_item_refresh);
		ViewGroup contentView = (ViewGroup) rootView
				.findViewById(R.id.quick_content_body);
		// submitOrder later parses this with Integer.parseInt, so it must be numeric text.
		restaurantIdText = Application.getAppServices().getLocationInfo().getCityId();
		loadingHelper = new LoadingOverlay(activity, contentView);
		loadingHelper.setRetryCallback(this);
		delDishBtn.setOnClickListener(this);
		addDishBtn.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		this.peopleNumView = (TextView) findView(R.id.quick_people_number);
		peopleNumView.setOnClickListener(this);
		this.peopleOkBtn = findView(R.id.quick_people_ok_btn);
		this.peopleOkBtn.setOnClickListener(this);

		peopleNumView.setText("" + Application.getReservation().getPeoplenum());
		this.peopleChangeLayout = findView(R.id.quick_people_change_layout);
		this.peopleAnimLayout = findView(R.id.quick_people_anim_layout);
		this.peopleChangeLayout.setOnClickListener(this);
		findView(R.id.quick_people_select_layout).setOnClickListener(this);
		this.templateLayout = (LinearLayout) findView(R.id.quick_template_layout);
		this.peopleGallery = (PeopleGalleryView) findView(R.id.quick_people_gallery);
		this.peopleGallery.setOnIndexSelectListener(new PeopleCountChangeListener(this));
		this.alertView = new TopAlertBar(activity, findView(R.id.quick_top_alert_layout));

		InterceptCallBackRelativeLayout root = (InterceptCallBackRelativeLayout) rootView
				.findViewById(R.id.quick_menu);
		this.dishAdapter = new DishAdapter(activity, dishList, this.alertView,
				root, this);
		dishList.setAdapter(this.dishAdapter);
		dishList.setOnItemClickListener(new MenuItemClickListener(this));

		changeBtn.setOnClickListener(this);

		dishAdapter.setListener(this);
		dishAdapter.setBottomViews(addDishBtn, delDishBtn, changeBtn,
				nextButton);

		backBtn.setOnClickListener(this);

		this.pushMessage = (MessageNotifiyBean.PushMessage) activity.getIntent()
				.getSerializableExtra("notifiy_message");
		this.restaurant = Application.getReservation();
		this.loadingHelper.showLoadingRes(R.string.quick_loading_text);
		this.loadRecommend(false);

		return rootView;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The membership entrance exists only after showTemplates; it is refreshed before it
		// receives the result.
		if (this.membershipHelper != null) {
			this.membershipHelper.refresh();
			this.membershipHelper.onActivityResult(requestCode, resultCode,
					data);
		}
		// Request 20 is the login started from the next button, and -1 is RESULT_OK, so a
		// successful login goes straight on to submitOrder.
		if ((requestCode == 20) && (resultCode == -1)) {
			submitOrder();
		}
		if ((requestCode == 1) && (resultCode == -1)) {
			// Request 1 must come back with extras holding dish_islike and dish_id; the adapter
			// then updates that dish's attention state.
			boolean isLike = data.getExtras().getBoolean("dish_islike");
			long dishId = data.getExtras().getLong("dish_id");
			dishAdapter.setAttentionState(isLike, dishId);
		}
	}

	/**
	 * Rebuilds the count row from the given categories; clearing dishCountEdits first keeps field
	 * i matched to category i.
	 */
	public void showTemplates(List<QuickMenuBean.DishClassify> categeories) {
		this.templateLayout.removeAllViews();
		this.dishCountEdits.clear();

		// 如果用户没有使用过摇一摇功能
		if (!PreferenceUtil.getBoolean(this.activity,
				"has_used_quick_shake")) {
			this.guideFlow = (ViewFlow) rootView
					.findViewById(R.id.quick_guide_viewflow);
			CircleFlowIndicator indicator = (CircleFlowIndicator) rootView
					.findViewById(R.id.quick_guide_indicator);
			GuideAdapter guideAdapter = new GuideAdapter(activity,
					this.guideFlow, indicator, this.changeBtn, this);
			this.guideFlow.setAdapter(guideAdapter);
			this.guideFlow.setFlowIndicator(indicator);
			this.guideFlow.setVisibility(View.VISIBLE);
			indicator.setVisibility(View.VISIBLE);
			this.guideShown = true;
		} else {
			endPeopleEdit();
		}

		// A new membership entrance is created and bound on every call.
		this.membershipHelper = new MembershipEntrance(this.activity,
				this.restaurant);
		this.membershipHelper.setEventPrefix("recommend_");
		this.membershipHelper.bind(findView(R.id.dish_list_chooser_membership_entrance));
		int templateWidth = this.activity.getResources().getDimensionPixelOffset(
				R.dimen.quick_menu_edit_width);
		int templateMargin = this.activity.getResources()
				.getDimensionPixelOffset(R.dimen.quick_menu_edit_left);
		for (QuickMenuBean.DishClassify category : categeories) {
			int count = category.getDishesCount();
			String name = category.getSecondaryclassifyname();
			// Each category gets a one-line numeric field showing its current dish count, a
			// 2-pixel red underline below it, and a label with the category name, all added in
			// sequence to the template row.
			EditText editText = new EditText(this.activity);
			editText.setText("" + count);
			editText.setTextColor(this.activity.getResources().getColor(
					R.color.text_red));
			editText.setTextSize(20);
			editText.setMaxEms(2);
			editText.setGravity(Gravity.CENTER);
			editText.setLines(1);
			editText.setPadding(0, 0, 0, 0);
			editText.setBackgroundResource(0);
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);
			editText.setOnFocusChangeListener(new DishCountFocusListener(this));
			this.dishCountEdits.add(editText);
			View line = new View(this.activity);
			line.setBackgroundResource(R.color.text_red);

			LinearLayout layout = new LinearLayout(this.activity);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.addView(editText, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			layout.addView(line, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, 2));

			LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(
					templateWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
			editParams.leftMargin = templateMargin;
			this.templateLayout.addView(layout, editParams);
			TextView category2 = new TextView(this.activity);
			category2.setText(name);
			category2.setTextColor(this.activity.getResources().getColor(
					R.color.text_black));
			category2.setTextSize(17);
			LinearLayout.LayoutParams categoryParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			categoryParams.leftMargin = templateMargin;
			this.templateLayout.addView(category2, categoryParams);
		}
	}

	public void onPause() {
		// Also called by PeopleSaveAnimListener after a people change, to push the cart through
		// the adapter.
		if (this.dishAdapter != null) {
			this.dishAdapter.refreshCart();
		}
	}

	@Override
	public void onAction() {
		// Reloads, asking the task to open the panel when it is done.
		loadRecommend(true);
	}

	public void shakeToRefresh() {
		// Ignored while locked, before the menu has loaded, outside NORMAL mode, or while the
		// guide is showing.
		if ((!this.isLocked) && (this.menu != null) && (this.dishAdapter.getMode() == DishEditMode.NORMAL)
				&& (!this.guideShown)) {
			List<DishBean> orderlist = Application.getCart();
			boolean needShakeRefresh = false;
			// A shake reloads only if at least one recommended dish, matched by id, is not yet in
			// the cart; an empty or null cart always qualifies. For example, with recommendations
			// A and B, a cart holding only A triggers a reload, while a cart holding A and B does
			// nothing.
			if ((orderlist != null) && (orderlist.size() > 0)) {
				int size = this.menu.getDishlist().size();
				for (int i = 0; i < size; i++) {
					QuickMenuBean.DishClassify dishClassify = this.menu
							.getDishlist().get(i);
					if (dishClassify.getDishesinfos().size() <= 0) {
						continue;
					}
					int dishCount = dishClassify.getDishesinfos().size();
					for (int j = 0; j < dishCount; j++) {
						DishBean dish = dishClassify.getDishesinfos().get(j);
						boolean hasDish = false;
						for (DishBean orderDish : orderlist) {
							if (dish.getId() == orderDish.getId()) {
								hasDish = true;
								break;
							}

						}

						if (!hasDish) {
							needShakeRefresh = true;
							break;
						}
					}
					if (!needShakeRefresh) {
						continue;
					}
					// Stops scanning categories at the first missing dish.
					break;
				}
			} else {
				needShakeRefresh = true;
			}

			if (needShakeRefresh) {
				if (menu.getDishAllList().size() == 0) {
					this.alertView.showResMessage(R.string.quick_no_dish);
				} else {
					EventTracker.trackEvent(activity, "recommend_change_0",
							"shake");
					// 播放声音
					this.soundPlayer.playSound(2);
					rootView.postInvalidate();
					// Unlike loadRecommend, a shake always asks for "recommend_change_0" instead
					// of the previous keyword, and it skips the network check.
					this.refreshState = 2;
					AsyncTaskHelper.cancelTask(this.recommendTask);
					this.recommendTask = new QuickMenuLoadTask(this,
							"recommend_change_0", false);
					this.recommendTask.execute(new String[0]);
				}
			}
		}
	}

	public void endPeopleEdit() {
		// Opens the editor at most once, since the flag is cleared here; clearing guideShown also
		// lifts the guide's block on shaking.
		if (showPeopleNum) {
			this.guideShown = false;
			this.showPeopleNum = false;
			// 显示用户点餐人数设置
			showPeopleNumEdit();
		}
	}

	@Override
	public void refresh() {
		// The menu is still loading when MenuActivity first shows this view.
		if (this.menu != null)
			updateTitle();
	}

	public LoadingOverlay getLoadingView() {
		return loadingHelper;
	}

	public TopAlertBar getAlertView() {
		return alertView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_image_btn:
			activity.finish();
			break;

		case R.id.quick_add_dish: // 增加菜
			EventTracker.trackEvent(this.activity, "recommend_add_dish_icon");
			// Toggles ADD mode on and off; when the menu has no dishes, it only shows an alert.
			if ((this.menu == null) || (this.menu.getDishAllList().size() == 0))
				this.alertView.showResMessage(R.string.quick_no_dish);
			else if (this.dishAdapter.getMode() == DishEditMode.ADD)
				this.dishAdapter.setMode(DishEditMode.NORMAL);
			else
				this.dishAdapter.setMode(DishEditMode.ADD);
			break;
		case R.id.quick_del_dish: // 删除菜
			EventTracker.trackEvent(this.activity, "recommend_delete_dish_icon");
			if ((this.menu == null) || (this.menu.getDishAllList().size() == 0))
				this.alertView.showResMessage(R.string.quick_no_dish);
			else if (this.dishAdapter.getMode() == DishEditMode.DEL)
				this.dishAdapter.setMode(DishEditMode.NORMAL);
			else
				this.dishAdapter.setMode(DishEditMode.DEL);
			break;
		case R.id.quick_people_number:
			EventTracker.trackEvent(this.activity, "recommend_usernum_click");
			showPeopleNumEdit();
			break;
		case R.id.quick_next_btn: // 选好了
			// Any add or delete mode is left first; if the adapter's panel is open, the tap stops
			// there.
			this.dishAdapter.setMode(DishEditMode.NORMAL);
			// The else belongs to the inner if, so the alert shows only when the panel is closed
			// and the menu has no dishes.
			if (!this.dishAdapter.isPanelOpen())
				if ((this.menu != null)
						&& (this.menu.getDishAllList().size() > 0)) {
					String hint = this.activity.getResources().getString(
							R.string.login_tips_quick_title);
					String hint2 = this.activity.getResources()
							.getString(R.string.login_tips_quick);
					// Request code 20 here is the one onActivityResult matches to call submitOrder
					// after a successful login.
					if (PersonLoginActivity.checkLoginForResult(this.activity,
							20, hint, hint2))
						submitOrder();
				} else {
					this.alertView
							.showResMessage(R.string.quick_menu_donot_next);
				}
			break;
		case R.id.quick_people_change_layout:
			EventTracker.trackEvent(this.activity, "recommend_usernum_cancel");
			// Cancel closes the editor without saving, while OK below saves after the close
			// animation.
			hidePeopleAnim(false);
			break;
		case R.id.quick_people_ok_btn:
			int peopleCount = this.peopleGallery.getSelectedCount();
			EventTracker.trackEvent(this.activity, "recommend_usernum_ok", peopleCount+"");
			hidePeopleAnim(true);
			break;
		case R.id.quick_menu_change_btn:
			EventTracker.trackEvent(this.activity, "recommend_detector_click");
			OCRDetectorActivity.start(activity, restaurant.getId(),
					restaurant.getCtname(), null);
			break;
		}

	}
}
