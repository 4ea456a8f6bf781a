/*
 * Builds a share post with an optional image and sends it to Sina and/or QQ. onCreate fills in the
 * text and image from the intent and pre-checks each platform that is already authorized. Checking
 * a platform that is not authorized unchecks it and opens PersonAuthActivity, and onActivityResult
 * checks it once the login comes back OK. The title button checks the text and the platform
 * choice, then hands the text to ShareTask.
 */
package com.belvodex.menu.ui.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvodex.menu.BaseActivity;
import com.belvodex.menu.R;
import com.belvodex.menu.business.oauth.OauthService;
import com.belvodex.menu.business.oauth.sina.PersonAuthTokenHandler;
import com.belvodex.menu.business.oauth.qq.QqOauthService;
import com.belvodex.menu.ui.views.NoBlockDialog;
import com.dortefen.android.lib.util.commons.ToastUtils;

import java.io.File;

public class PersonShareActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener {

	NoBlockDialog bodyLayout;
	CheckBox sinaCheckBox;
	CheckBox qqCheckBox;
	private EditText contentEdit;
	TextView countView;
	OauthService sinaAuth;
	OauthService qqAuth;
	private Bitmap shareBitmap;
	String imagePath;
	String shareType;

	private InputMethodManager inputManager;

	/**
	 * type 1 is Sina and 2 is QQ. Request code 100 routes the answer to onActivityResult.
	 */
	private void startAuth(int type) {
		Intent intent = new Intent();
		intent.setClass(this, PersonAuthActivity.class);
		intent.putExtra("login_oauth_type", type);
		startActivityForResult(intent, 100);
		overridePendingTransition(R.anim.activity_in_bottom,
				R.anim.scale_small_out);
	}

	/**
	 * The picture path may be an http URL or a local file path; onCreate handles the two
	 * differently.
	 */
	public static void start(Context context, String content,
			String sharePicPath, String shareType) {
		Intent intent = new Intent();
		intent.setClass(context, PersonShareActivity.class);
		intent.putExtra("IMAGE_SHARE_IMAGE", sharePicPath);
		intent.putExtra("order_share_content", content);
		intent.putExtra("share_type", shareType);
		context.startActivity(intent);
	}

	@Override
	protected final void initViews() {

		setContentView(R.layout.person_share);
	}

	@Override
	protected final void initData() {

		titleText.setText(R.string.person_share_title);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(R.string.person_share_btn);
		rightButton.setBackgroundResource(R.drawable.fq_public_btn_red);
		rightButton.setTextColor(getResources().getColor(
				R.color.backgroud_white));

	}

	/**
	 * Called right after super.finish so the animation applies to this close. It uses the reverse
	 * of the pair used when opening the auth screen.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.scale_big_in,
				R.anim.activity_out_bottom);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 100) {
			if (resultCode == RESULT_OK) {
				int oauthType = data.getIntExtra("login_oauth_type",
						0);
				// 1: Sina, 2: QQ
				if (oauthType == 1) {
					// The handler is replaced before the box is checked, because setChecked(true)
					// runs onCheckedChanged, which asks this handler whether it is authorized.
					sinaAuth = new PersonAuthTokenHandler(this);
					sinaCheckBox.setChecked(true);
				} else if (oauthType == 2) {
					qqAuth = new QqOauthService(this);
					qqCheckBox.setChecked(true);
				}
			}else{
				// Any non-OK result, including a cancelled auth screen, shows the error toast and
				// leaves the box unchecked.
				ToastUtils.showToast(this, R.string.person_auth_error);
			}
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Unchecking a box needs no action.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.person_share_qq_btn:
				if (!qqAuth.isAuthorized()) {
					// Unchecking here keeps the box off until auth returns. The call re-enters
					// this listener with false, which does nothing.
					buttonView.setChecked(false);
					startAuth(2);
				}
				break;
			case R.id.person_share_sina_btn:
				if (!sinaAuth.isAuthorized()) {
					buttonView.setChecked(false);
					startAuth(1);
				}
				break;

			default:
				break;
			}

		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.title_right_btn:
			// The keyboard is hidden before either validation toast can show.
			inputManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
			String content = contentEdit.getText().toString();
			if (TextUtils.isEmpty(content)) {
				ToastUtils.showToast(getBaseContext(), R.string.person_share_check);
				return;
			}

			// At least one platform must be checked.
			if (!sinaCheckBox.isChecked() && !qqCheckBox.isChecked()) {
				ToastUtils.showToast(getBaseContext(), R.string.person_share_check1);
				return;
			}

			// Every tap that passes both checks starts a new ShareTask with the text as its only
			// argument.
			new ShareTask(this).execute(content);

			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The lookups below need the person_share layout, which only initViews sets. They run
		// after super.onCreate returns.
		super.onCreate(savedInstanceState);

		contentEdit = (EditText) findViewById(R.id.person_share_edittext);
		countView = (TextView) findViewById(R.id.person_share_text_count);
		ImageView imageView = (ImageView) findViewById(R.id.person_share_image);

		qqCheckBox = (CheckBox) findViewById(R.id.person_share_qq_btn);
		qqCheckBox.setOnCheckedChangeListener(this);
		sinaCheckBox = (CheckBox) findViewById(R.id.person_share_sina_btn);
		// The listeners are attached before the auth handlers exist. Because the listener
		// dereferences them, sinaAuth and qqAuth must be assigned before any setChecked call
		// below.
		sinaCheckBox.setOnCheckedChangeListener(this);

		imagePath = getIntent().getStringExtra(
				"IMAGE_SHARE_IMAGE");
		shareType = getIntent().getStringExtra("share_type");

		if (!TextUtils.isEmpty(imagePath)) {
			// A path starting with http is loaded remotely through ShareImageLoader. Any other
			// path is decoded from disk only if the file exists, and only that decoded bitmap is
			// recycled in onDestroy.
			if (imagePath.startsWith("http")) {
				loadImage(imageView, imagePath, new ShareImageLoader(this));

			} else {
				File file = new File(imagePath);
				if (file.exists()) {
					shareBitmap = BitmapFactory.decodeFile(imagePath);
					imageView.setImageBitmap(shareBitmap);
				}
			}

		}

		String content = getIntent().getStringExtra(
				"order_share_content");
		if (!TextUtils.isEmpty(content)) {
			contentEdit.setText(content);
		}
		// Shows the starting length; for example, it is 0 when no content extra was passed.
		countView.setText(getString(R.string.person_share_text_count, contentEdit.getText().length()));

		sinaAuth = new PersonAuthTokenHandler(this);

		if (sinaAuth.isAuthorized()) {
			sinaCheckBox.setChecked(true);
		}

		qqAuth = new QqOauthService(this);

		if (qqAuth.isAuthorized()) {
			qqCheckBox.setChecked(true);
		}

		contentEdit.requestFocus();

		RelativeLayout bodyView = (RelativeLayout) findViewById(R.id.person_share_body);
		bodyLayout = new NoBlockDialog(this, bodyView);
		
		contentEdit.addTextChangedListener(new ShareTextWatcher(this));

		// Fetched last, but it is used only from onClick, which runs after onCreate has finished.
		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

	}

	@Override
	protected void onDestroy() {
		if (shareBitmap != null && !shareBitmap.isRecycled()) {
			shareBitmap.recycle();
			shareBitmap = null;
		}
		super.onDestroy();

	}

}
