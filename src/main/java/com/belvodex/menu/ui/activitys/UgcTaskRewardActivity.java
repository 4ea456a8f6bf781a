/*
 * Collects where the reward for a finished UGC task should be paid, either an Alipay account plus
 * phone number or a phone number alone, and shows the progress of the picture upload that runs in
 * UgcUploadPictureService. onCreate binds to that service, while initViews wires the views,
 * registers a receiver for the upload broadcasts and starts a load task. The taskId, inputs and
 * paymentType are package-visible so the helper tasks, listeners and receiver can read them. The
 * static clear helpers and updateUploadProgress let those same helpers reset the dialog and task
 * fields and drive the progress bar.
 */
package com.belvodex.menu.ui.activitys;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvodex.menu.Application;
import com.belvodex.menu.BaseActivity;
import com.belvodex.menu.R;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.common.TaskUtils;
import com.belvodex.menu.service.UgcUploadBinder;
import com.belvodex.menu.service.UgcUploadPictureService;
import com.belvodex.menu.ui.views.CommonDialog;
import com.dortefen.android.lib.util.commons.PreferenceUtil;
import com.dortefen.android.lib.util.commons.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UgcTaskRewardActivity extends BaseActivity implements TextView.OnEditorActionListener {

	long taskId;
	private Button alipaySwitchButton;
	private Button phoneSwitchButton;
	EditText alipayInput;
	EditText phoneInput;
	private TextView chooserTipText;

	private TextView alipayChooserText;
	private TextView telephoneChooserText;
	private LinearLayout paymentChooserLayout;
	private RelativeLayout commitLayout;
	private Button commitButton;

	SubmitRewardTask rewardStatusTask;

	/**
	 * 0 means Alipay plus phone, 1 means phone top-up only; onClick switches it, and the commit
	 * branch and buildHighlightedText both read it.
	 */
	int paymentType = 0;
	private ViewConfigLoadTask loadRewardTask;
	SaveRewardInfoTask paymentSubmitTask;

	/**
	 * Package-visible so the dialog listener and the upload callbacks can read and flip these
	 * flags.
	 */
	boolean uploadCancelled = false;
	boolean paymentSubmitted = false;
	private ServiceConnection uploadServiceConnection;

	ProgressBar uploadProgress;
	TextView uploadProgressText;
	TextView waitTip1;
	TextView waitTip2;

	String tag = "UgcTaskRewardActivity";

	private UploadStatusReceiver uploadStatusReceiver;

	/**
	 * Ensures onDestroy unregisters the receiver at most once, since unregistering a receiver that
	 * is not registered throws.
	 */
	private boolean receiverRegistered;

	CommonDialog confirmDialog;

	UgcUploadBinder uploadTaskService;

	private Button inviteCheckButton;

	private TextView inviteText;

	private EditText inviteInput;

	RelativeLayout inviteLayout;

	private boolean inviteChecked = false;

	boolean stepFinished = false;
	String inviteCode = null;

	/**
	 * Colours in red the first "15元" in content, plus the first "支付宝" when paymentType is 0 or the
	 * first "手机话费" otherwise. Any marker that is missing is skipped because indexOf returns -1.
	 * SPAN_EXCLUSIVE_INCLUSIVE lets text appended right after a marker take on its colour.
	 */
	private SpannableStringBuilder buildHighlightedText(String content,
			int paymentType) {
		SpannableStringBuilder builder = new SpannableStringBuilder(content);

		int startIndex = content.indexOf("15元");
		if (startIndex >= 0) {
			builder.setSpan(new ForegroundColorSpan(getResources().getColor(
					R.color.dish_detail_red)), startIndex, startIndex
					+ "15元".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		}

		if (paymentType == 0) {
			startIndex = content.indexOf("支付宝");
			if (startIndex >= 0) {
				builder.setSpan(new ForegroundColorSpan(getResources()
						.getColor(R.color.dish_detail_red)), startIndex,
						startIndex + "支付宝".length(),
						Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			}
		} else {
			startIndex = content.indexOf("手机话费");
			if (startIndex >= 0) {
				builder.setSpan(new ForegroundColorSpan(getResources()
						.getColor(R.color.dish_detail_red)), startIndex,
						startIndex + "手机话费".length(),
						Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			}
		}
		return builder;
	}

	/**
	 * 打开 UGC 任务奖励页
	 * 
	 * @param context
	 * @param taskId
	 */
	public static void start(Activity context, long taskId) {
		Intent intent = new Intent(context, UgcTaskRewardActivity.class);
		intent.putExtra("ugc_task", taskId);
		// Request code 9 is what the calling activity sees in its onActivityResult.
		context.startActivityForResult(intent, 9);
	}

	// 显示上传进度，进度为负时显示默认提示
	static void updateUploadProgress(UgcTaskRewardActivity activity, int progress) {
		int max = activity.uploadProgress.getMax();
		if (progress > max) {
			progress = max;
		}
		if (progress >= 0) {
			activity.uploadProgressText.setText(activity.getString(
					R.string.ugc_task_step_3_bottom_progress, progress + "%"));
			activity.uploadProgress.setVisibility(View.VISIBLE);
			activity.uploadProgress.setProgress(progress);
			activity.uploadProgress.invalidate();
		} else {
			activity.uploadProgress.setVisibility(View.VISIBLE);
			activity.uploadProgress.setProgress(0);
			activity.uploadProgressText.setText(activity
					.getString(R.string.ugc_task_step_3_bottom_text));
		}
	}

	/**
	 * <p>
	 * 校验手机语法（号码长度）
	 * </p>
	 * 
	 * @param phoneNum
	 * @return 校验通过返回true，否则返回false
	 */
	private static boolean isPhoneNumber(String phoneNum) {
		if (TextUtils.isEmpty(phoneNum)) {
			return false;
		}
		phoneNum = phoneNum.trim();
		// Accepts exactly 11 digits starting with 1 after trimming, so "13800001111" passes and
		// "1380000111" or "23800001111" fail.
		String expression = "^(1[0-9][0-9])\\d{8}$";
		CharSequence inputString = phoneNum;
		Pattern pattern = Pattern.compile(expression);
		Matcher matcher = pattern.matcher(inputString);
		return matcher.matches();
	}

	/**
	 * <p>
	 * 校验E-MAIL语法
	 * </p>
	 * 
	 * @param emailAddress
	 * @return 校验通过返回true，否则返回false
	 */
	private static boolean isEmailAddress(String emailAddress) {
		if (TextUtils.isEmpty(emailAddress)) {
			return false;
		}
		emailAddress = emailAddress.trim();
		// Requires a local part, a single "@", a domain that may contain dots or hyphens, and a
		// final alphabetic suffix, so "a.b@x-y.com" passes and "a@b" fails.
		String expression = "^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$";
		CharSequence inputString = emailAddress;
		Pattern pattern = Pattern.compile(expression);
		Matcher matcher = pattern.matcher(inputString);
		return matcher.matches();
	}

	/**
	 * Resets the field and returns null so the caller can use the result as a value. Once the
	 * field is null, onBackPressed builds a fresh dialog next time.
	 */
	static CommonDialog clearConfirmDialog(UgcTaskRewardActivity activity) {
		activity.confirmDialog = null;
		return null;
	}

	/**
	 * Once this is null, the commit branch of onClick may start a new save task.
	 */
	static SaveRewardInfoTask clearPaymentSubmitTask(UgcTaskRewardActivity activity) {
		activity.paymentSubmitTask = null;
		return null;
	}

	static SubmitRewardTask clearRewardStatusTask(UgcTaskRewardActivity activity) {
		activity.rewardStatusTask = null;
		return null;
	}

	@Override
	protected final void initViews() {
		setContentView(R.layout.ugc_task_payment);
		// -1 is the value kept when the intent carries no "ugc_task" extra.
		taskId = getIntent().getLongExtra("ugc_task", -1L);
		getIntent().getBooleanExtra("from_notification", false);

		alipaySwitchButton = (Button) findViewById(R.id.ugc_task_payment_switch_left);
		alipaySwitchButton.setOnClickListener(this);

		phoneSwitchButton = (Button) findViewById(R.id.ugc_task_payment_switch_right);
		phoneSwitchButton.setOnClickListener(this);

		alipaySwitchButton
				.setBackgroundResource(R.drawable.ugc_task_payment_chooser_left);
		alipaySwitchButton.setTextColor(getResources().getColor(
				R.color.backgroud_white));

		phoneSwitchButton
				.setBackgroundResource(R.drawable.ugc_task_payment_chooser_right_default);
		phoneSwitchButton.setTextColor(getResources().getColor(R.color.black));

		alipayInput = (EditText) findViewById(R.id.ugc_task_payment_input_alipay);
		// Pre-fills both inputs with values the coupon service stored for the current user.
		alipayInput.setText(ServiceLocator.getCouponService(getBaseContext())
				.getUserValue(Application.getCurrentUser().getUserid()));
		phoneInput = (EditText) findViewById(R.id.ugc_task_payment_input_telephone);
		phoneInput.setText(ServiceLocator.getCouponService(getBaseContext())
				.getLastValue(Application.getCurrentUser().getUserid()));

		chooserTipText = ((TextView) findViewById(R.id.ugc_task_payment_chooser_tip));
		chooserTipText.setText(buildHighlightedText(
				getString(R.string.ugc_task_payment_chooser_tip) + "支付宝：",
				0));

		commitLayout = (RelativeLayout) findViewById(R.id.ugc_task_payment_commit);
		commitButton = (Button) findViewById(R.id.ugc_task_payment_commit_button_left);
		commitButton.setOnClickListener(this);

		uploadProgress = (ProgressBar) findViewById(R.id.ugc_task_step3_top_progress);
		uploadProgressText = (TextView) findViewById(R.id.ugc_task_step3_top_text);

		alipayChooserText = (TextView) findViewById(R.id.ugc_task_payment_chooser_alipay);
		telephoneChooserText = (TextView) findViewById(R.id.ugc_task_payment_chooser_telephone);

		paymentChooserLayout = (LinearLayout) findViewById(R.id.ugc_task_payment_chooser_button);
		telephoneChooserText.setVisibility(View.GONE);
		alipayChooserText.setVisibility(View.GONE);
		paymentChooserLayout.setVisibility(View.VISIBLE);
		commitLayout.setVisibility(View.VISIBLE);

		waitTip1 = (TextView) findViewById(R.id.fq_ugc_task_wait_tip1);
		waitTip2 = (TextView) findViewById(R.id.fq_ugc_task_wait_tip2);

		waitTip1.setText(getResources().getString(
				R.string.fq_ugc_task_progress_tip));
		waitTip2.setText(getResources().getString(
				R.string.fq_ugc_task_progress_tip2));

		inviteCheckButton = (Button) findViewById(R.id.ugc_task_yaoqing_check);
		inviteCheckButton.setOnClickListener(this);

		inviteText = (TextView) findViewById(R.id.ugc_task_yaoqing_text);
		inviteText.setOnClickListener(this);

		inviteInput = (EditText) findViewById(R.id.ugc_task_yaoqing_input);

		inviteLayout = (RelativeLayout) findViewById(R.id.invate_layout);
		inviteLayout.setOnClickListener(this);

		// The filter covers every path and upload action that the receiver handles. It stays
		// registered until onDestroy.
		uploadStatusReceiver = new UploadStatusReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_failed_path");
		intentFilter.addAction("action_start_path");
		intentFilter.addAction("action_start_upload");
		intentFilter.addAction("action_stop_upload");
		intentFilter.addAction("action_succeed_path");
		intentFilter.addAction("action_upload_succeed");
		intentFilter.addAction("action_upload_progress");
		registerReceiver(uploadStatusReceiver, intentFilter);
		receiverRegistered = true;

		// Cancels any load task that is still running before starting a replacement, so two loads
		// never update the screen together.
		TaskUtils.cancelTask(loadRewardTask);
		loadRewardTask = new ViewConfigLoadTask(this);
		loadRewardTask.execute(new Void[0]);
	}

	@Override
	protected final void initData() {
		leftImageButton = ((ImageButton) findViewById(R.id.title_left_image_btn));
		leftImageButton.setOnClickListener(this);
		titleText.setText(R.string.ugc_task_title);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When a screen launched with request code 10 returns OK, this screen reports OK to its
		// own caller and closes.
		if (requestCode == 10 && resultCode == RESULT_OK) {
			this.setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// Shows the pause confirmation only when no dialog exists yet, so repeated back presses do
		// not stack dialogs.
		if (confirmDialog == null) {
			confirmDialog = new CommonDialog(
					this,
					getString(R.string.ugc_task_step_3_dialog_upload_pause),
					R.string.ugc_task_step_3_dialog_upload_pause_left,
					R.string.ugc_task_step_3_dialog_upload_pause_right,
					getString(R.string.dialog_title));
			confirmDialog.setTwoButtonListener(new RewardDialogListener(this));
			confirmDialog.show();
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) { // 事件监听
		case R.id.title_left_image_btn:
			// onBackPressed guarantees confirmDialog is non-null here. The extra show covers a
			// dialog that was dismissed but never cleared.
			onBackPressed();
			if (!confirmDialog.isShowing()) {
				confirmDialog.show();
			}
			break;

		case R.id.ugc_task_payment_switch_left:
			EventTracker.trackEvent(getBaseContext(), "dotask_pay_alipay");
			alipaySwitchButton
					.setBackgroundResource(R.drawable.ugc_task_payment_chooser_left);
			alipaySwitchButton.setTextColor(getResources().getColor(
					R.color.backgroud_white));

			phoneSwitchButton
					.setBackgroundResource(R.drawable.ugc_task_payment_chooser_right_default);
			phoneSwitchButton.setTextColor(getResources().getColor(
					R.color.black));

			paymentType = 0;
			alipayInput.setVisibility(View.VISIBLE);

			chooserTipText.setText(buildHighlightedText(
					getString(R.string.ugc_task_payment_chooser_tip) + "支付宝：",
					0));

			alipayInput.setHint(getResources().getString(
					R.string.ugc_task_payment_hint_alipay));
			phoneInput.setHint(getResources().getString(
					R.string.ugc_task_payment_hint_telephone));
			break;

		case R.id.ugc_task_payment_switch_right:
			EventTracker.trackEvent(getBaseContext(), "dotask_pay_phone");
			alipaySwitchButton
					.setBackgroundResource(R.drawable.ugc_task_payment_chooser_left_default);
			alipaySwitchButton.setTextColor(getResources().getColor(
					R.color.black));

			phoneSwitchButton
					.setBackgroundResource(R.drawable.ugc_task_payment_chooser_right);
			phoneSwitchButton.setTextColor(getResources().getColor(
					R.color.backgroud_white));

			paymentType = 1;

			chooserTipText.setText(buildHighlightedText(
					getString(R.string.ugc_task_payment_chooser_tip) + "手机话费：",
					1));

			// Before hiding the Alipay field, its top margin is copied to the phone field so the
			// phone input moves up into the freed slot.
			RelativeLayout.LayoutParams phoneInputLayoutParams = (android.widget.RelativeLayout.LayoutParams) alipayInput
					.getLayoutParams();
			int alipayInputTop = phoneInputLayoutParams.topMargin;
			alipayInput.setVisibility(View.GONE);

			RelativeLayout.LayoutParams phoneInputParams = (android.widget.RelativeLayout.LayoutParams) phoneInput
					.getLayoutParams();
			phoneInputParams.topMargin = alipayInputTop;
			phoneInput.setLayoutParams(phoneInputParams);

			phoneInput.setHint(getResources().getString(
					R.string.ugc_task_payment_hint_onlytelephone));

			break;

		case R.id.ugc_task_payment_commit_button_left:
			String alipayInputText = alipayInput.getText().toString().trim();
			String phoneInputText = phoneInput.getText().toString().trim();

			alipayChooserText
					.setText("支付宝账号：" + alipayInput.getText().toString().trim());
			telephoneChooserText.setText("手机号码："
					+ phoneInput.getText().toString().trim());

			// The invite code is saved under "codeword" before validation runs, so it persists
			// even when the submission is rejected.
			inviteCode = inviteInput.getText().toString().trim();
			PreferenceUtil.putString(UgcTaskRewardActivity.this, "codeword", inviteCode);

			if (paymentType == 0) {
				if ("".equals(alipayInput) || "".equals(phoneInputText)
						|| !isPhoneNumber(phoneInputText)
						|| !(isEmailAddress(alipayInputText) || isPhoneNumber(alipayInputText))) {

					if ("".equals(alipayInputText)) {
						ToastUtils.showToast(getBaseContext(),
								R.string.ugc_task_payment_alipay_null);
					} else if (!"".equals(alipayInputText)
							&& "".equals(phoneInputText)) {
						ToastUtils.showToast(getBaseContext(),
								R.string.ugc_task_payment_phone_null);
					} else if (!"".equals(alipayInputText)
							&& !(isEmailAddress(alipayInputText) || isPhoneNumber(alipayInputText))) {
						ToastUtils.showToast(getBaseContext(),
								R.string.ugc_task_payment_alipay_invalid);
					} else if (!"".equals(alipayInputText)
							&& (isEmailAddress(alipayInputText) || isPhoneNumber(alipayInputText))
							&& !"".equals(phoneInputText)
							&& !isPhoneNumber(phoneInputText)) {
						ToastUtils.showToast(getBaseContext(),
								R.string.ugc_task_payment_phone_invalid);
					}

				} else {
					// On success the summary lines replace the chooser and commit button. A save
					// task starts only if none is already running.
					telephoneChooserText.setVisibility(View.VISIBLE);
					alipayChooserText.setVisibility(View.VISIBLE);
					paymentChooserLayout.setVisibility(View.GONE);
					commitLayout.setVisibility(View.GONE);

					if (paymentSubmitTask == null) {
						paymentSubmitTask = new SaveRewardInfoTask(this);
						paymentSubmitTask.execute(new Void[0]);
					}
				}
			} else if (paymentType == 1) {
				if ("".equals(phoneInputText) || !isPhoneNumber(phoneInputText)) {
					if ("".equals(phoneInputText)) {
						ToastUtils.showToast(getBaseContext(),
								R.string.ugc_task_payment_phone_null);
					} else if (!isPhoneNumber(phoneInputText)) {
						ToastUtils.showToast(getBaseContext(),
								R.string.ugc_task_payment_phone_invalid);
					}
				} else {
					telephoneChooserText.setVisibility(View.VISIBLE);
					alipayChooserText.setVisibility(View.GONE);

					RelativeLayout.LayoutParams chooserLayoutParams = (android.widget.RelativeLayout.LayoutParams) telephoneChooserText
							.getLayoutParams();
					// Raw pixel margin, because the Alipay summary line above it is hidden in this
					// mode.
					chooserLayoutParams.topMargin = 30;
					telephoneChooserText.setLayoutParams(chooserLayoutParams);

					paymentChooserLayout.setVisibility(View.GONE);

					commitLayout.setVisibility(View.GONE);

					if (paymentSubmitTask == null) {
						paymentSubmitTask = new SaveRewardInfoTask(this);
						paymentSubmitTask.execute(new Void[0]);
					}

				}
			}
			break;
		// The row, checkbox and label all toggle the same invite state.
		case R.id.invate_layout:
		case R.id.ugc_task_yaoqing_check:
		case R.id.ugc_task_yaoqing_text:
			inviteChecked = !inviteChecked;
			if (inviteChecked) {
				inviteCheckButton
						.setBackgroundResource(R.drawable.ugc_yaoqing_checked);
				inviteInput.setVisibility(View.VISIBLE);

				// Checking the box restores the last saved code. Unchecking clears the field, and
				// INVISIBLE keeps its layout space.
				String codeword = PreferenceUtil.getString(
						UgcTaskRewardActivity.this, "codeword");
				inviteInput.setText(codeword);
			} else {
				inviteCheckButton
						.setBackgroundResource(R.drawable.ugc_yaoqing_check);
				inviteInput.setVisibility(View.INVISIBLE);
				inviteInput.setText("");
			}

			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The connection object is created before binding so onDestroy can unbind with the same
		// instance.
		uploadServiceConnection = new UgcTaskRewardServiceConnection(this);
		bindService(new Intent(this, UgcUploadPictureService.class),
				uploadServiceConnection, Service.BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiverRegistered) {
			unregisterReceiver(uploadStatusReceiver);
			receiverRegistered = false;
		}

		if (uploadServiceConnection != null) {
			unbindService(uploadServiceConnection);
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (v.getId() == R.id.ugc_task_payment_input_alipay) {
			// Pressing "next" on the Alipay field moves focus to the phone field. Returning true
			// consumes every editor action, including those from other fields.
			if (actionId == EditorInfo.IME_ACTION_NEXT) {
				phoneInput.requestFocus();
			}
		}
		return true;
	}
}
