/*
 * Shows the signed-in user's personal center: nickname, avatar, a login-type badge, a food-profile
 * summary, and entry rows for orders, membership cards, UGC tasks, dish pictures and messages.
 * onCreate starts three sync services and five background loaders on the shared thread pool. It
 * also registers one content observer per provider path so later data changes reach the matching
 * observer, and onDestroy unregisters the same five. initViews shows a cached profile first and,
 * when a connection exists, starts a task to fetch a fresh one. Each click opens its detail
 * screen, and most clicks are logged as events.
 */
package com.belvodex.menu.ui.activitys;

import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.menu.Application;
import com.belvodex.menu.BaseActivity;
import com.belvodex.menu.R;
import com.belvodex.menu.parser.PersonImageParser;
import com.belvodex.menu.beans.BusinessAreaBean.Entrance;
import com.belvodex.menu.beans.PersonImageBean;
import com.belvodex.menu.common.AppConfig;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.common.task.BaseAsyncTask;
import com.belvodex.menu.game.GameSettingActivity;
import com.belvodex.menu.service.OrderSyncService;
import com.belvodex.menu.service.SyncMembershipService;
import com.belvodex.menu.service.UgcTaskSyncService;
import com.dortefen.android.lib.util.http.HttpExecutor;

/**
 * 个人中心页面
 */
public class PersonCenterActivity extends BaseActivity {

	/**
	 * 美食档案
	 */
	private TextView summaryView;
	/**
	 * Profile shown in the summary and passed to PersonImageActivity on click; it may be null,
	 * which showSummary and PersonImageActivity both handle.
	 */
	PersonImageBean personImage;
	private PersonImageTask profileTask;
	/**
	 * Background loaders for each row, each created and started once in onCreate.
	 */
	OrderHistoryTask ordersTask;
	PersonPicListTask dishesTask;
	MessageCenterTask messagesTask;
	MembershipCardTask membershipTask;
	UgcTaskLoadTask ugcTask;
	TextView orderText;
	TextView cardsText;
	TextView taskText;
	TextView picText;
	TextView messageText;
	View messageNewDot;
	private LinearLayout orderTitleLayout;
	private Entrance entrance;
	Handler handler = new Handler();

	@Override
	protected final void initViews() {
		setContentView(R.layout.person_center);

		this.orderTitleLayout = (LinearLayout) findViewById(R.id.person_center_order_title);
		this.orderTitleLayout.setOnClickListener(this);
		findViewById(R.id.game_person_center).setOnClickListener(this);
		findViewById(R.id.person_center_image_layout).setOnClickListener(this);
		findViewById(R.id.person_center_pic_title).setOnClickListener(this);
		findViewById(R.id.person_center_message_title).setOnClickListener(this);
		findViewById(R.id.person_center_cards_layout).setOnClickListener(this);
		findViewById(R.id.person_center_task_layout).setOnClickListener(this);
		this.summaryView = (TextView) findViewById(R.id.person_center_image);

		this.orderText = (TextView) findViewById(R.id.person_center_order_text);
		// Each count text starts from its format string with an empty argument, so no number shows
		// until a value is set.
		this.orderText.setText(getString(R.string.person_center_order_text, ""));

		this.cardsText = (TextView) findViewById(R.id.person_center_cards_text);
		this.cardsText.setText(getString(R.string.person_center_cards_text, ""));

		this.taskText = (TextView) findViewById(R.id.person_center_task_text);
		this.taskText.setText(getString(R.string.person_center_task_text, ""));
		this.picText = (TextView) findViewById(R.id.person_center_pic_text);
		this.picText.setText(getString(R.string.person_center_pic_text, ""));
		this.messageText = (TextView) findViewById(R.id.person_center_message_text);
		this.messageText.setText(getString(R.string.person_center_message_text, ""));
		this.messageNewDot = findViewById(R.id.person_center_message_new);

		TextView pcName = (TextView) findViewById(R.id.person_center_name);
		ImageView pcHeader = (ImageView) findViewById(R.id.person_center_header);
		pcName.setText(Application.getCurrentUser().getNickname());
		String pcurl = Application.getCurrentUser().getProfileurl();
		if (!TextUtils.isEmpty(pcurl)) {
			loadImage(pcHeader, pcurl, new PersonCenterImageSetter(this));
		}
		ImageView pcType = (ImageView) findViewById(R.id.person_center_header_type);
		// Type 2 shows the QQ badge and type 1 the Sina badge, as in PersonAuthActivity; any other
		// type leaves the badge as laid out.
		if (Application.getCurrentUser().getOauthType() == 2) {
			pcType.setImageResource(R.drawable.fq_person_center_qq_icon);
		} else if (Application.getCurrentUser().getOauthType() == 1) {
			pcType.setImageResource(R.drawable.fq_person_center_sina_icon);
		}

		// The cached profile is read from the temp value stored under the user id, so the summary
		// has content even offline; a fresh one is requested only when a connection exists.
		this.personImage = PersonImageParser.parsePersonImage(ServiceLocator.getCouponService(this).getTempValue(
				Application.getCurrentUser().getUserid()));
		this.showSummary(this.personImage);
		if (HttpExecutor.isConnected()) {
			this.profileTask = new PersonImageTask(this);
			this.profileTask.execute(new Void[0]);
		}
		// The business area may be missing, in which case there is no entrance and no banner.
		this.entrance = Application.getBusinessArea() == null ? null : Application.getBusinessArea().getEntrance();
		// Only an entrance of type "2" with a non-empty invite image URL gets a banner, and only
		// that banner gets a click listener.
		if (this.entrance != null && "2".equals(this.entrance.getType())
				&& !TextUtils.isEmpty(this.entrance.getInviteurl())) {
			ImageView actEntrance = (ImageView) findViewById(R.id.person_center_activity_entrance);
			actEntrance.setOnClickListener(this);
			this.loadImage(actEntrance, this.entrance.getInviteurl(), new PersonCenterVisibleImageCallback(this));
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.person_center_image_layout: {
			EventTracker.trackEvent(this, "mycenter_foodimage");
			Intent intent = new Intent(this.getBaseContext(), PersonImageActivity.class);
			// The bean travels as a serializable extra; null is allowed, and PersonImageActivity
			// then builds its placeholder page.
			intent.putExtra("person_center_to_image", this.personImage);
			startActivity(intent);
			break;
		}
		case R.id.person_center_activity_entrance:
			if (this.entrance != null) {
				EventTracker.trackEvent(this, "mycenter_task_click");
				// Opens the activity page under the configured root directory, titled with the
				// entrance title.
				WebViewActivity.start(this, AppConfig.rootDir + "/activity/main", this.entrance.getTitle(), null);
			}
			break;
		case R.id.game_person_center:
			EventTracker.trackEvent(this, "mycenter_game_click");
			Intent gameIntent = new Intent(getBaseContext(), GameSettingActivity.class);
			startActivity(gameIntent);
			break;
		case R.id.person_center_order_title: {
			EventTracker.trackEvent(this, "mycenter_order");
			// The order history opens only after app data has loaded; otherwise a short toast asks
			// the user to try again later.
			if (Application.isDataLoaded()) {
				Intent intent = new Intent(this.getBaseContext(), OrderHistoryActivity.class);
				startActivity(intent);
			} else {
				Toast.makeText(this, "订单正在同步，请稍后再试！", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		case R.id.person_center_cards_layout: {
			EventTracker.trackEvent(this, "mycenter_member");
			Intent intent = new Intent(this.getBaseContext(), MembeishipCardListActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.person_center_task_layout: {
			// Unlike the other rows, this click logs no event.
			PersonTasksActivity.start(this);
			break;
		}

		case R.id.person_center_message_title: {
			EventTracker.trackEvent(this, "mycenter_msg");
			Intent intent = new Intent(this.getBaseContext(), PersonMessagesCenterActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.person_center_pic_title: {
			EventTracker.trackEvent(this, "mycenter_album");
			Intent intent = new Intent(this.getBaseContext(), DishGalleryActivity.class);
			startActivity(intent);
			break;
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order and membership sync start before the local loaders; UGC task sync starts last,
		// after the observers are registered.
		Intent syncIntent = new Intent(this, OrderSyncService.class);
		startService(syncIntent);
		Intent syncMembershipIntent = new Intent(this, SyncMembershipService.class);
		startService(syncMembershipIntent);
		this.ordersTask = new OrderHistoryTask(this);
		// executeOnExecutor with the thread pool lets the five loaders run in parallel instead of
		// one after another.
		this.ordersTask.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		this.membershipTask = new MembershipCardTask(this);
		this.membershipTask.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		this.ugcTask = new UgcTaskLoadTask(this);
		this.ugcTask.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		this.dishesTask = new PersonPicListTask(this);
		this.dishesTask.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		this.messagesTask = new MessageCenterTask(this);
		this.messagesTask.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		// Passing true also reports changes to any URI below each path, such as a single row.
		this.getContentResolver().registerContentObserver(Uri.parse("content://com.belvodex.menu.provider/orders"), true,
				this.ordersObserver);
		this.getContentResolver().registerContentObserver(Uri.parse("content://com.belvodex.menu.provider/membership"),
				true, this.membershipObserver);
		this.getContentResolver().registerContentObserver(Uri.parse("content://com.belvodex.menu.provider/dishes"), true,
				this.dishesObserver);
		this.getContentResolver().registerContentObserver(Uri.parse("content://com.belvodex.menu.provider/messages"),
				true, this.messagesObserver);
		this.getContentResolver().registerContentObserver(Uri.parse("content://com.belvodex.menu.provider/ugc_task"),
				true, this.ugcObserver);
		Intent taskIntent = new Intent(this, UgcTaskSyncService.class);
		startService(taskIntent);
	}

	@Override
	protected void onDestroy() {
		// Every observer registered in onCreate is removed here; otherwise the resolver would keep
		// delivering changes to a destroyed activity.
		getContentResolver().unregisterContentObserver(this.ordersObserver);
		getContentResolver().unregisterContentObserver(this.membershipObserver);
		getContentResolver().unregisterContentObserver(this.dishesObserver);
		getContentResolver().unregisterContentObserver(this.messagesObserver);
		getContentResolver().unregisterContentObserver(this.ugcObserver);
		super.onDestroy();
	}

	@Override
	protected final void initData() {
		this.titleText.setText(R.string.person_title);
	}

	/**
	 * These field initializers run while the activity is constructed, before onCreate, so each
	 * Handler binds to that thread's looper and observer callbacks are posted there.
	 */
	private ContentObserver ordersObserver = new OrderChangeObserver(this, new Handler());
	private ContentObserver membershipObserver = new MembershipCardChangeObserver(this, new Handler());
	private ContentObserver dishesObserver = new PicChangeObserver(this, new Handler());
	private ContentObserver messagesObserver = new MessageChangeObserver(this, new Handler());
	private ContentObserver ugcObserver = new UgcTaskChangeObserver(this, new Handler());

	void showSummary(PersonImageBean personImage) {
		// With no profile, the summary falls back to a no-data text that includes the nickname.
		String str = personImage != null ? personImage.getSummarize() : this.getString(
				R.string.person_image_nodata_title, Application.getCurrentUser().getNickname());
		this.summaryView.setText(str);
	}

}
