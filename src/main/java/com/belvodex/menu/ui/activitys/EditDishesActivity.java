/*
 * Lets the user review the dishes of an order, rename and rate them, pick a date and a restaurant,
 * save the order and share it. initViews builds one row per dish of the OrderBean passed to start
 * and wires the name and rating listeners to each row. toggleEditMode switches every row between
 * editable names and the rating and comment view. refreshDishRows inserts or removes a row and
 * rebinds listeners by position tag. Saving goes through handleSaveClick, which checks editing,
 * login and data sync before submitOrder reads the rows and starts a save or update task.
 */
package com.belvodex.menu.ui.activitys;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.belvodex.menu.Application;
import com.belvodex.menu.BaseActivity;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.OrderBean;
import com.belvodex.menu.beans.OrderDishBean;
import com.belvodex.menu.beans.RestaurantBean;
import com.belvodex.menu.business.WeChatShareHelper;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.service.OrderSyncService;
import com.belvodex.menu.ui.views.InterceptCallBackRelativeLayout;
import com.dortefen.appcommons.views.IntercepterRelativeLayout;
import com.dortefen.android.lib.util.commons.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditDishesActivity extends BaseActivity {
	TextView dayView;
	TextView monthView;
	InterceptCallBackRelativeLayout bottomLayout;
	RelativeLayout shareLayout;
	private SlidingDrawer bottomDrawer;
	TextView iconView;
	ImageView editButton;
	Button saveButton;
	Calendar calendar;
	TextView restaurantText;
	String orderTime;
	LoadShareTextsTask dishListView;
	LinearLayout dishListContainer;
	LinearLayout commentImageLayout;
	OrderBean orderBean;
	/**
	 * One comment field per row, kept at the same index as its row in dishListContainer;
	 * refreshDishRows inserts and removes at the same position so the two lists stay aligned.
	 */
	List<EditText> commentFields = new ArrayList<EditText>();
	/** 分享相关 **/
	private List<String> shareTexts = new ArrayList<String>();
	/**
	 * Share texts read by getShareText, which picks an entry by the number of children in
	 * shareLayout.
	 */
	List<String> shareDates;
	private String userKey;
	/**
	 * True while row names are editable; handleSaveClick refuses to save while it is set, and the
	 * close button only leaves the screen when it is false.
	 */
	private Boolean editing = false;
	RelativeLayout dishListLayout;
	/**
	 * Starts at 6, is replaced by the bean's dish count in initViews, and moves by one on each
	 * insert or delete in refreshDishRows.
	 */
	int dishCount = 6;
	private AnimationSet slideInAnimation;
	IntercepterRelativeLayout overlayLayout;
	/** 是否提交订单 **/
	boolean submitted = false;
	/** 订单同步广播接收器 */
	private SyncStatusReceiver syncReceiver;
	boolean firstLoad = true;

	/**
	 * 根据bean启动该页
	 */
	public static void start(Activity activity, OrderBean bean) {
		// The bean travels as a serializable extra under "bean"; initViews reads it back with the
		// same key.
		Intent intent = new Intent(activity, EditDishesActivity.class);
		intent.putExtra("bean", bean);
		activity.startActivity(intent);
	}

	/**
	 * Parses "yyyy-MM-dd HH:mm:ss" in the default time zone into epoch milliseconds; on a
	 * ParseException it logs the trace and returns 0.
	 */
	static long parseTime(String string) {
		long time = 0;
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			time = dateFormat.parse(string).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}

	SlidingDrawer.OnDrawerOpenListener drawerOpenListener = new ShareDrawerOpenListener(this);

	SlidingDrawer.OnDrawerCloseListener drawerCloseListener = new ShareDrawerCloseListener(this);

	/**
	 * Returns the shareDates entry at index childCount - 1 of shareLayout, so 3 children select
	 * index 2; it returns an empty string when shareDates is null or the layout has no children.
	 */
	private String getShareText() {
		String shareContent = "";
		if (shareDates != null) {
			int size = shareLayout.getChildCount();
			if (size > 0) {
				shareContent = shareDates.get(size - 1);
			}
		}
		return shareContent;
	}

	private final TextView.OnEditorActionListener editorActionListener = new DishEditorActionListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The current moment becomes the default order time and the date shown in the header.
		calendar = Calendar.getInstance();

		final int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so 1 is added for display; monthView then shows e.g. "3月/"
		// followed by the year.
		final int month = calendar.get(Calendar.MONTH) + 1;
		final int day = calendar.get(Calendar.DAY_OF_MONTH);
		final int hour = calendar.get(Calendar.HOUR_OF_DAY);
		final int min = calendar.get(Calendar.MINUTE);
		final int sec = calendar.get(Calendar.SECOND);
		orderTime = formatDateTime(year, month, day, hour, min, sec);
		dayView.setText(String.valueOf(day));
		monthView.setText(month + "月/" + year);

	}

	protected final void unregisterSyncReceiver() {
		if (syncReceiver != null) {
			// Clearing the field makes a second call a no-op and lets onStart register a new
			// receiver later.
			unregisterReceiver(syncReceiver);
			syncReceiver = null;
		}
	}

	@Override
	protected void onDestroy() {
		loadingView.unregisterNetworkListener();
		unregisterSyncReceiver();
		super.onDestroy();
	}

	static String formatDateTime(int year, int month, int day, int hour, int min, int sec) {

		// Fields are not zero-padded: hour 9, minute 5, second 0 give "9:5:0".
		return new StringBuilder().append(year).append("-").append(month).append("-").append(day).append(" ").append(hour).append(":").append(min).append(":").append(sec).toString();
	}

	/**
	 * Builds one JSON object per dish with its name, id, comment and rank; an empty list gives
	 * "[]", and a JSONException is logged and yields an empty string.
	 */
	static String dishesToJson(ArrayList<OrderDishBean> dishes) {
		JSONArray jsonArray = new JSONArray();
		try {
			for (int i = 0; i < dishes.size(); i++) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("dishesname", dishes.get(i).getName());
				jsonObject.put("tidishesid", dishes.get(i).getTidishesid());
				jsonObject.put("comment", dishes.get(i).getDishcomment());
				jsonObject.put("evaluaterank", dishes.get(i).getEvaluaterank());
				jsonArray.put(jsonObject);
			}
			return jsonArray.toString();
		} catch (JSONException e) {
			Log.e(EditDishesActivity.class.getSimpleName(), e.toString());
		}
		return "";
	}

	/**
	 * action为0时在position之后插入一行，为1时删除position所在行，然后重新绑定每一行的监听
	 */
	void refreshDishRows(int position, int action) {
		// Action 0 inflates a row at index position + 1, so position 2 puts the new row at index 3
		// and shifts later rows down; the comment field goes in at the same index. Any other
		// action value skips both branches and only rebinds.
		if (action == 0) {
			View view = LayoutInflater.from(this).inflate(R.layout.edit_dish_list_itemview, null);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			params.topMargin = 20;
			params.leftMargin = 20;
			params.rightMargin = 20;
			dishListContainer.addView(view, position + 1, params);
			EditText commentText = ((EditText) view.findViewById(R.id.edit_dish_comments_content));
			commentFields.add(position + 1, commentText);
			dishListContainer.requestLayout();
			dishListContainer.invalidate();
			dishCount++;
		} else if (action == 1) {
			dishListContainer.removeViewAt(position);
			dishListContainer.requestLayout();
			dishListContainer.invalidate();
			commentFields.remove(position);
			dishCount--;
		}
		// Every row is re-tagged with its current index, because an insert or delete shifts all
		// later indices and the listeners read their row from these tags. Deleting row 0 makes
		// position - 1 equal -1, so no row gets focus.
		for (int i = 0; i < dishListContainer.getChildCount(); i++) {
			// 新增后聚焦到新行，删除后聚焦到上一行，光标置于末尾
			if ((action == 0 && i == position + 1) || (action == 1 && i == position - 1)) {
				EditText focusText = ((EditText) dishListContainer.getChildAt(i).findViewById(R.id.edit_dish_name_content));
				focusText.setFocusable(true);
				focusText.setFocusableInTouchMode(true);
				focusText.requestFocus();
				CharSequence content = focusText.getText();
				if (content instanceof Spannable) {
					Selection.setSelection((Spannable) content, content.length());
				}
			}
			commentImageLayout = (LinearLayout) dishListContainer.getChildAt(i).findViewById(R.id.edit_dish_comment_image);
			// Rows are left in the editing look, with the rating images hidden and names enabled,
			// as in the editing branch of toggleEditMode.
			commentImageLayout.setVisibility(View.GONE);
			editButton.setBackgroundResource(R.drawable.edit_dish_save_btn);
			EditText nameText = ((EditText) dishListContainer.getChildAt(i).findViewById(R.id.edit_dish_name_content));
			nameText.setEnabled(true);
			nameText.setTag(i);
			// A fresh listener is attached on each rebind, bound to this row's name field.
			nameText.setOnEditorActionListener(new EditorActionListener(this));
			nameText.setOnKeyListener(new DishKeyListener(this, nameText));
			ImageView unhappyView = ((ImageView) dishListContainer.getChildAt(i).findViewById(R.id.edit_dish_unphappy));
			unhappyView.setTag(i);
			ImageView happyView = ((ImageView) dishListContainer.getChildAt(i).findViewById(R.id.edit_dish_happy));
			happyView.setTag(i);
			ImageView neutralView = ((ImageView) dishListContainer.getChildAt(i).findViewById(R.id.edit_dish_yiban));
			neutralView.setTag(i);
			unhappyView.setOnClickListener(new BadCommentClickListener(this, unhappyView, happyView, neutralView));
			neutralView.setOnClickListener(new NeutralCommentClickListener(this, neutralView, happyView, unhappyView));
			happyView.setOnClickListener(new GoodCommentClickListener(this, happyView, neutralView, unhappyView));
		}
	}

	final void submitOrder() {
		// submit order to net

		RestaurantBean restaurantBean = new RestaurantBean();

			if (!TextUtils.isEmpty(restaurantText.getText().toString().trim())) {
				restaurantBean.setCtname(restaurantText.getText().toString().trim());
			} else {
				restaurantBean.setCtname("");
			}
		
		// One OrderDishBean per row in display order; the rank is set only when the row's rank
		// label reads "1", "3" or "5", otherwise the bean keeps its default.
		ArrayList<OrderDishBean> dishBeans = new ArrayList<OrderDishBean>();
		for (int i = 0; i < dishListContainer.getChildCount(); i++) {
			EditText editText1 = ((EditText) dishListContainer.getChildAt(i).findViewById(R.id.edit_dish_name_content));
			EditText editText2 = ((EditText) dishListContainer.getChildAt(i).findViewById(R.id.edit_dish_comments_content));
			TextView rankText = ((TextView) dishListContainer.getChildAt(i).findViewById(R.id.envaluate_rank));
			OrderDishBean dishBean = new OrderDishBean();
			dishBean.setName(editText1.getText().toString().trim());
			dishBean.setDishcomment(editText2.getText().toString().trim());
			if (rankText.getText().equals("1")) {
				dishBean.setEvaluaterank(1);
			} else if (rankText.getText().equals("3")) {
				dishBean.setEvaluaterank(3);
			} else if (rankText.getText().equals("5")) {
				dishBean.setEvaluaterank(5);
			}
			dishBeans.add(dishBean);
		}

		// With no rows nothing is sent. Once submitted is true, an update task replaces the save
		// task; both get the trimmed restaurant text, which keeps any "@" prefix added in
		// onActivityResult.
		if (dishBeans.size() > 0) {
			if (submitted) {
				new com.belvodex.menu.ui.activitys.UpdateOrderTask(this, this, dishBeans, restaurantText.getText().toString().trim()).execute(new Void[0]);
			} else {
				new com.belvodex.menu.ui.activitys.SaveOrderTask(this, this, dishBeans, restaurantText.getText().toString().trim()).execute(new Void[0]);
			}
		}
	}

	/**
	 * Type 0 comes from the save button and checks login first, opening the login screen if
	 * needed. Other types come from the close button and from a login result, and skip the login
	 * check. When data has not loaded yet, the button shows a sync message and OrderSyncService is
	 * started instead of submitting.
	 */
	private void handleSaveClick(int type) {
		if (type == 0) {
			// 保存订单按钮
			if (editing) {
				ToastUtils.showToast(this, "当前正在编辑，请编辑完成后再保存！");
			} else {
				if (Application.getCurrentUser().isLogin()) {
					if(Application.isDataLoaded()){
						submitOrder();
					}else{
						saveButton.setText("正在同步订单...");
						startService(new Intent(this, OrderSyncService.class));
					}
					
				} else {
					PersonLoginActivity.startForResult(this, getResources().getString(R.string.login_tips_editdish_title),getResources().getString(R.string.login_tips_quick), 1);
				}
			}
		} else {
			if (editing) {
				ToastUtils.showToast(this, "当前正在编辑，请编辑完成后再保存！");
			} else {
				if (Application.isDataLoaded()) {
					submitOrder();
				} else {
					saveButton.setText("正在同步订单...");
					startService(new Intent(this, OrderSyncService.class));
				}
			}
		}
	}

	/**
	 * The flag flips even when dishListContainer is null; only the row updates are skipped.
	 */
	final void toggleEditMode() {

		editing = !editing;
		// Entering edit mode hides each row's rating images and comment field and enables its
		// name.
		if (editing && dishListContainer != null) {
			EventTracker.trackEvent(getBaseContext(), "ocr_order_editbutton");
			for (int i = 0; i < dishListContainer.getChildCount(); i++) {
				commentImageLayout = (LinearLayout) dishListContainer.getChildAt(i).findViewById(R.id.edit_dish_comment_image);
				commentImageLayout.setVisibility(View.GONE);
				editButton.setBackgroundResource(R.drawable.edit_dish_save_btn);
				((EditText) dishListContainer.getChildAt(i).findViewById(R.id.edit_dish_name_content)).setEnabled(true);
				((EditText) dishListContainer.getChildAt(i).findViewById(R.id.edit_dish_comments_content)).setVisibility(View.GONE);
			}
			
		} else if (!editing && dishListContainer != null) {
			// Leaving edit mode shows the rating images and disables names. A comment field is
			// shown only for rows whose rank is "1", "3" or "5", so unrated rows keep it hidden.
			EventTracker.trackEvent(getBaseContext(), "ocr_order_editok");
			for (int i = 0; i < dishListContainer.getChildCount(); i++) {
				commentImageLayout = (LinearLayout) dishListContainer.getChildAt(i).findViewById(R.id.edit_dish_comment_image);
				commentImageLayout.setVisibility(View.VISIBLE);
				editButton.setBackgroundResource(R.drawable.edit_dish_beginedit);
				((EditText) dishListContainer.getChildAt(i).findViewById(R.id.edit_dish_name_content)).setEnabled(false);
				EditText editText = ((EditText) dishListContainer.getChildAt(i).findViewById(R.id.edit_dish_comments_content));
				TextView ratingView = ((TextView) dishListContainer.getChildAt(i).findViewById(R.id.envaluate_rank));
				String ratingstr = ratingView.getText().toString().trim();
				if (ratingstr.equals("1")) {
					editText.setVisibility(View.VISIBLE);
				} else if (ratingstr.equals("3")) {
					editText.setVisibility(View.VISIBLE);
				} else if (ratingstr.equals("5")) {
					editText.setVisibility(View.VISIBLE);
				} else {
					editText.setVisibility(View.GONE);
				}
				
			}
		}
	}

	@Override
	protected final void initViews() {
		setContentView(R.layout.editdishes);
		Intent intent = getIntent();

		shareLayout = (RelativeLayout) findViewById(R.id.edit_dish_share_layout);
		bottomLayout = (InterceptCallBackRelativeLayout) findViewById(R.id.editdish_bottom);
		// May be null; then no rows are built and dishCount stays at its field value.
		orderBean = (OrderBean) intent.getSerializableExtra("bean");

		// The runnable runs on the UI thread after bottomLayout is attached and laid out.
		bottomLayout.post(new EditDishesLoadRunnable(this));

		dishListContainer = (LinearLayout) findViewById(R.id.edit_dish_list_name);
		dishListLayout = (RelativeLayout) findViewById(R.id.edit_dish_list);
		bottomDrawer = ((SlidingDrawer) findViewById(R.id.edit_dish_bottom_layout));
		iconView = ((TextView) findViewById(R.id.imageViewIcon));
		editButton = ((ImageView) findViewById(R.id.edit_dish_btn));
		overlayLayout = ((IntercepterRelativeLayout) findViewById(R.id.edit_dish_overlayout));
		saveButton = ((Button) findViewById(R.id.edit_dish_list_save));
		restaurantText = (TextView) findViewById(R.id.edit_dish_list_addrestext);
		dayView = (TextView) findViewById(R.id.edit_dish_day);
		dayView.setOnClickListener(this);
		monthView = (TextView) findViewById(R.id.edit_dish_month);
		monthView.setOnClickListener(this);
		userKey = Application.getAppServices().getLocationInfo().getCityId();
		saveButton.setOnClickListener(this);
		restaurantText.setOnClickListener(this);
		bottomDrawer.setOnDrawerOpenListener(drawerOpenListener);
		bottomDrawer.setOnDrawerCloseListener(drawerCloseListener);
		editButton.setOnClickListener(this);
		findViewById(R.id.edit_dish_share_friends).setOnClickListener(this);
		findViewById(R.id.edit_dish_share_weixin).setOnClickListener(this);
		findViewById(R.id.edit_dish_share_sina).setOnClickListener(this);
		// Any rows from the layout are cleared so the list holds only the bean's dishes.
		dishListContainer.removeAllViews();
		if (orderBean != null) {
			dishCount = orderBean.getDishes().size();
			// The first pass creates the rows with disabled names, which is the initial display
			// mode. The second pass binds listeners once every row exists.
			for (int i = 0; i < dishCount; i++) {
				View view = LayoutInflater.from(this).inflate(R.layout.edit_dish_list_itemview, null);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				params.topMargin = 20;
				params.leftMargin = 20;
				params.rightMargin = 20;
				dishListContainer.addView(view, i, params);
				EditText editText1 = ((EditText) view.findViewById(R.id.edit_dish_name_content));
				EditText editText2 = ((EditText) view.findViewById(R.id.edit_dish_comments_content));
				editText1.setText(((OrderDishBean) orderBean.getDishes().get(i)).getName());
				editText1.setEnabled(false);
				commentFields.add(i, editText2);
			}

			// Each rating image is tagged with its row index and gets the row's rank TextView, so
			// a click can update that row's rank label.
			for (int i = 0; i < dishCount; i++) {
				ImageView imageViewNegative = ((ImageView) dishListContainer.getChildAt(i).findViewById(R.id.edit_dish_unphappy));
				ImageView imageViewPositive = ((ImageView) dishListContainer.getChildAt(i).findViewById(R.id.edit_dish_yiban));
				ImageView imageViewValue = ((ImageView) dishListContainer.getChildAt(i).findViewById(R.id.edit_dish_happy));
				imageViewNegative.setTag(i);
				imageViewValue.setTag(i);
				imageViewPositive.setTag(i);
				
				TextView text = (TextView) dishListContainer.getChildAt(i).findViewById(R.id.envaluate_rank);
				EditText dishTextWatcher = ((EditText) dishListContainer.getChildAt(i).findViewById(R.id.edit_dish_name_content));
				dishListContainer.getChildAt(i).findViewById(R.id.edit_dish_comments_content);
				dishTextWatcher.setTag(i);
				dishTextWatcher.setOnEditorActionListener(editorActionListener);
				dishTextWatcher.addTextChangedListener(new DishNameWatcher(this, dishTextWatcher));

				imageViewNegative.setOnClickListener(new RatingUnhappyClickListener(this, text, imageViewNegative, imageViewValue, imageViewPositive));

				imageViewPositive.setOnClickListener(new RatingNormalClickListener(this, text, imageViewPositive, imageViewValue, imageViewNegative));

				imageViewValue.setOnClickListener(new RatingGoodClickListener(this, text, imageViewValue, imageViewPositive, imageViewNegative));
			}
		}
	}

	@Override
	protected final void initData() {
		titleText.setText("您吃了啥,小番已经都知道了...");
		titleText.setTextSize(13.0f);
		rightImageButton.setVisibility(View.VISIBLE);
		rightImageButton.setImageResource(R.drawable.fq_search_delete_key);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// Request 20 resumes saving after login, using type 1 so the login check is not
			// repeated.
			if (requestCode == 20) {
				// 登陆验证成功后再去保存订单
				handleSaveClick(1);
			}
			
			// Request 11 carries the picked restaurant. A bean takes precedence over the plain
			// name, and either is shown with an "@" prefix; when both are empty the text is left
			// as it was.
			if (requestCode == 11) {
				RestaurantBean bean = (RestaurantBean) data.getExtras().getSerializable("restaurant_ocr_result");
				String ctname = data.getExtras().getString("restaurantname");
				if (bean != null) {
					restaurantText.setText("@" + bean.getCtname());
				} else if (!TextUtils.isEmpty(ctname)) {
					restaurantText.setText("@" + ctname);
				}
				
			}
			
		}
	}

	@Override
	public void onClick(View v) {
		String pngfilepath = null;
		super.onClick(v);
		switch (v.getId()) {
			case R.id.title_right_image_btn:
				// 先继续保存订单，然后返回首页
				EventTracker.trackEvent(getBaseContext(), "ocr_close");
				if (Application.getCurrentUser().isLogin()) {
					// Computed before handleSaveClick, because that call may start a sync instead
					// of saving. The screen is left only when saving went straight to submitOrder,
					// that is, when not editing and data was loaded.
					boolean canLeave = !editing && Application.isDataLoaded();
					handleSaveClick(1);
					if (canLeave) {
						HomeActivity.start(this);
						finish();
					}
				} else {
					PersonLoginActivity.startForResult(this, getResources().getString(R.string.login_editdish_title),getResources().getString(R.string.login_tips_edit_dishes), 2);
				}
				break;

			case R.id.edit_dish_day:
			case R.id.edit_dish_month:
				EventTracker.trackEvent(getBaseContext(), "ocr_order_altertime");
				// The picker opens on the stored calendar date; its zero-based month matches what
				// DatePickerDialog expects.
				new DatePickerDialog(this, dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
				break;

			case R.id.edit_dish_btn:
				// 切换编辑模式
				toggleEditMode();
				break;

			case R.id.edit_dish_list_addrestext:
				// 选择餐厅
				EventTracker.trackEvent(getBaseContext(), "ocr_restaurant_select");
				RestaurantDetectorActivity.start(this);
				break;

			case R.id.edit_dish_list_save:
				// 保存订单
				EventTracker.trackEvent(getBaseContext(), "ocr_order_editsubmit");
				handleSaveClick(0);
				break;

			case R.id.edit_dish_share_friends:
				EventTracker.trackEvent(getBaseContext(), "ocr_share_pengyou");
				WeChatShareHelper.shareToWeChat(this, "番茄快点", getShareText(), true, null);
				break;

			case R.id.edit_dish_share_weixin:
				EventTracker.trackEvent(getBaseContext(), "ocr_share_weixin");
				WeChatShareHelper.shareToWeChat(this, "番茄快点", getShareText(), false, null);
				break;

			case R.id.edit_dish_share_sina:
				EventTracker.trackEvent(getBaseContext(), "ocr_share_weibo");
				// Renders the share image view through its drawing cache and copies the bitmap so
				// the cache can be turned off. It writes the copy as a PNG to temp.png in the
				// app's files directory, overwriting any earlier file, and then opens the share
				// screen with that path.
				View view = findViewById(R.id.edit_dish_share_image);
				view.setDrawingCacheEnabled(true);
				Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
				view.setDrawingCacheEnabled(false);
				try {
					if (bitmap != null) {
						pngfilepath = getFilesDir() + "/" + "temp.png";
						File file = new File(pngfilepath);
						FileOutputStream fos = new FileOutputStream(file);
						try {
							bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
							fos.flush();
						} finally {
							fos.close();
						}
						bitmap.recycle();
					}
					if (pngfilepath != null) {
						PersonShareActivity.start(this, getShareText(), pngfilepath, "");
						overridePendingTransition(R.anim.activity_in_bottom,R.anim.scale_small_out);
					}
				} catch (Exception e) {
					Log.i("EditDishesActivity", "save image error",e);
				}
				break;
			case R.id.title_left_btn:
				super.onBackPressed();
				break;
		}
	}

	private DatePickerDialog.OnDateSetListener dateSetListener = new DishDateSetListener(this);

	@Override
	protected void onResume() {
		super.onResume();

		// 加载编辑区域
		slideInAnimation = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.slide_in_from_top);
		slideInAnimation.setAnimationListener(new AnimationVisibilityListener(this));
		dishListLayout.startAnimation(slideInAnimation);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 如果数据还没加载完则注册广播监听同步状态
		if (!Application.isDataLoaded() && syncReceiver == null) {
			syncReceiver = new SyncStatusReceiver(this);
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("download_orders_succeed");
			intentFilter.addAction("sync_failed");
			registerReceiver(syncReceiver, intentFilter);
		}
	}
}
