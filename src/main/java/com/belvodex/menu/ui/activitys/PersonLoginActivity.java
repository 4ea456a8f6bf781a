/*
 * Login screen with Weibo and QQ buttons, showing a title and tips text taken from the launching
 * intent. Callers reach it through the static helpers, which either attach a follow-up intent to
 * run after login or start this screen for a result. A provider button starts PersonAuthActivity
 * for a result, with user binding on and the share checkbox state attached. When that returns OK
 * with a true result, the city manager is called, any follow-up intent is started, and this screen
 * finishes with RESULT_OK. Closing asks for confirmation when a type of 1 or 2 was given;
 * otherwise the screen simply finishes.
 */
package com.belvodex.menu.ui.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belvodex.menu.Application;
import com.belvodex.menu.BaseActivity;
import com.belvodex.menu.R;
import com.belvodex.menu.business.city.CityManager;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.ui.views.CommonDialog;
import com.dortefen.android.lib.util.commons.ToastUtils;

/**
 * 登录页面
 */
public class PersonLoginActivity extends BaseActivity {

	/**
	 * Its checked state is sent to PersonAuthActivity as login_oauth_isshare.
	 */
	CheckBox shareCheckBox;
	/**
	 * From the "type" extra, default 0; with 1 or 2, closing shows the exit dialog for that type.
	 */
	private int loginType;
	/**
	 * The follow-up intent is started only when it is present and isNext is true.
	 */
	private Intent nextIntent;
	private boolean isNext;

	/**
	 * Builds the same intent that startIfLoggedIn uses for a user who is not logged in, but leaves
	 * starting it to the caller; login_is_next is always true, so the wrapped intent runs after a
	 * successful login.
	 */
	public static Intent createIntent(Context context, Intent intent, String title, String tips) {
		Intent intent2 = new Intent();
		intent2.setClass(context, PersonLoginActivity.class);
		intent2.putExtra("login_intent", intent);
		intent2.putExtra("login_title", title);
		intent2.putExtra("login_tips", tips);
		intent2.putExtra("login_is_next", true);
		return intent2;
	}

	private void showExitDialog(final int type) {
		CommonDialog dialog = new CommonDialog(this, "您还未登录无法保存美食记录,确定退出吗？", R.string.more_cancel_close,
				R.string.more_login_save, "提示");
		dialog.setTwoButtonListener(new LoginDialogCallback(this, dialog, type));
		dialog.show();
	}

	/**
	 * Starts the target directly when already logged in; otherwise opens this screen with the
	 * target wrapped in login_intent, so it starts after a successful login.
	 */
	public static void startIfLoggedIn(Activity activity, Intent intent, String title, String tips) {
		if (Application.getCurrentUser().isLogin()) {
			activity.startActivity(intent);
		} else {
			Intent intent2 = new Intent();
			intent2.setClass(activity, PersonLoginActivity.class);
			intent2.putExtra("login_intent", intent);
			intent2.putExtra("login_title", title);
			intent2.putExtra("login_tips", tips);
			intent2.putExtra("login_is_next", true);
			activity.startActivity(intent2);
			activity.overridePendingTransition(R.anim.activity_in_bottom, R.anim.scale_small_out);
		}
	}

	/**
	 * Opens the login screen for request code 20 whether or not the user is logged in; the type
	 * extra controls the close behaviour, and no follow-up intent is set.
	 */
	public static void startForResult(Activity activity, String title, String tips, int type) {
		Intent intent = new Intent();
		intent.setClass(activity, PersonLoginActivity.class);
		intent.putExtra("login_title", title);
		intent.putExtra("login_tips", tips);
		intent.putExtra("type", type);
		activity.startActivityForResult(intent, 20);
		activity.overridePendingTransition(R.anim.activity_in_bottom, R.anim.scale_small_out);
	}

	/**
	 * Returns true without starting anything when already logged in; otherwise it starts login
	 * with the caller's request code and returns false, so the caller must wait for its
	 * onActivityResult.
	 */
	public static boolean checkLoginForResult(Activity activity, int requestCode, String title, String tips) {
		if (Application.getCurrentUser().isLogin()) {
			return true;
		} else {
			Intent intent = new Intent();
			intent.setClass(activity, PersonLoginActivity.class);
			intent.putExtra("login_title", title);
			intent.putExtra("login_tips", tips);
			activity.startActivityForResult(intent, requestCode);
			activity.overridePendingTransition(R.anim.activity_in_bottom, R.anim.scale_small_out);
			return false;
		}
	}

	/**
	 * Request code 100 is the one onActivityResult checks; binding is always requested, so
	 * PersonAuthActivity runs its bind task before it reports success.
	 */
	private void startOAuth(int type) {
		Intent intent = new Intent();
		intent.putExtra("login_oauth_type", type);
		intent.putExtra("login_oauth_binduser", true);
		intent.putExtra("login_oauth_isshare", this.shareCheckBox.isChecked());
		intent.setClass(this, PersonAuthActivity.class);
		this.startActivityForResult(intent, 100);
		this.overridePendingTransition(R.anim.activity_in_bottom, R.anim.scale_small_out);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.scale_big_in, R.anim.activity_out_bottom);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from PersonAuthActivity is handled here; any other result code leaves
		// this screen open and shows no message.
		if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
			CityManager.getInstance().changeCity(this, false);
			boolean result = data.getBooleanExtra("login_auth_result", false);
			String msg = data.getStringExtra("login_auth_result_msg");
			if (result) {
				// The follow-up runs only for screens opened through createIntent or
				// startIfLoggedIn, which set both the intent and login_is_next.
				if (nextIntent != null && this.isNext)
					startActivity(nextIntent);
				this.setResult(RESULT_OK);
				this.finish();
				overridePendingTransition(R.anim.scale_big_in, R.anim.activity_out_bottom);
			} else {
				// On failure the message from PersonAuthActivity is shown as a toast, and the user
				// stays here to try again.
				ToastUtils.showToast(this, msg);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.person_login_sina:
			EventTracker.trackEvent(this.getBaseContext(), "login_sina");
			this.startOAuth(1);
			break;
		case R.id.person_login_qq:
			EventTracker.trackEvent(this.getBaseContext(), "login_qq");
			this.startOAuth(2);
			break;
		case R.id.person_login_close:
			if (loginType == 1) {
				showExitDialog(1);
			} else if (loginType == 2) {
				showExitDialog(2);
			} else {
				this.finish();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventTracker.trackEvent(this.getBaseContext(), "login_main");

		Intent intent = this.getIntent();
		// This is null when the screen was opened by startForResult or checkLoginForResult.
		this.nextIntent = (Intent) intent.getParcelableExtra("login_intent");
		isNext = intent.getBooleanExtra("login_is_next", false);
		String title = intent.getStringExtra("login_title");
		String tips = intent.getStringExtra("login_tips");
		loginType = intent.getIntExtra("type", 0);
		this.findViewById(R.id.person_login_sina).setOnClickListener(this);
		this.findViewById(R.id.person_login_qq).setOnClickListener(this);
		this.findViewById(R.id.person_login_close).setOnClickListener(this);
		TextView titleText = (TextView) this.findViewById(R.id.person_login_tips_title);
		TextView contentText = (TextView) this.findViewById(R.id.person_login_tips_content);

		titleText.setText(title);
		contentText.setText(tips);
	}

	@Override
	protected final void initViews() {
		setContentView(R.layout.person_login);
		this.shareCheckBox = (CheckBox) this.findViewById(R.id.person_login_checkbox);
		this.findViewById(R.id.person_login_checkbox_layout).setOnClickListener(new LoginShareClickListener(this));
	}

	@Override
	protected final void initData() {

	}
}
