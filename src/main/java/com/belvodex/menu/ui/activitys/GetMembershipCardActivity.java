/*
 * Collects a phone number and sends it off to request a membership card. With no phone extra the
 * screen shows a plain input; with one, it shows the number and a confirm button that swaps it for
 * an editable input and back. The swap is a fade-out then fade-in chain driven by the animation
 * callbacks. editState tracks it so taps during a fade are ignored. submitPhone checks the number
 * and starts one MembershipCardRequestTask at a time, held in queryTask until clearQueryTask
 * releases it. When the discount_requery extra is true, a CardRequeryTask starts at once behind a
 * loading overlay.
 */
package com.belvodex.menu.ui.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvodex.menu.BaseActivity;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.RestaurantBean;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.ui.views.LoadingOverlay;
import com.belvodex.menu.ui.views.TopAlertBar;
import com.dortefen.android.lib.util.http.HttpExecutor;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GetMembershipCardActivity
        extends BaseActivity implements Animation.AnimationListener, TextView.OnEditorActionListener {
    Button submitButton;
    EditText phoneInput;
    private View phoneLayout;
    private TextView phoneText;
    private Button confirmButton;
    /**
     * NORMAL means the number is shown and confirm offers to modify it. ANIMATION is set when a
     * fade-out starts. MODIFY means the input is shown and confirm saves it.
     */
    private EditState editState = EditState.NORMAL;

    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;
    ProgressBar progressBar;
    /**
     * This is non-null while a submit is pending. submitPhone then returns early, and onDestroy
     * cancels it.
     */
    MembershipCardRequestTask queryTask;
    LoadingOverlay requeryHelper;
    RestaurantBean restaurant;
    TopAlertBar tipHelper;

    private void setPhoneLayoutVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the view's space in the layout while the other view
        // fades in.
        phoneLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private void setInputVisible(boolean visible) {
        phoneInput.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private void submitPhone() {
        if (queryTask != null) {
            return;
        }
        // The shown number is used when the with-number layout provided phoneText; otherwise the
        // typed input is used.
        String number = phoneText == null ?
                phoneInput.getText().toString() : phoneText.getText().toString();
        String trimmed = number.trim();
        // Accepts 11 digits starting with 1, e.g. 13812345678 or 17712345678.
        Matcher matcher = Pattern.compile("^(1[0-9][0-9])\\d{8}$").matcher(trimmed);
        // A number that is empty or only spaces fails the match. An empty string gets the
        // empty-number message, while "  " is not empty by TextUtils and gets the invalid message.
        if (matcher.matches()) {
            if (HttpExecutor.isConnected()) {
                queryTask = new MembershipCardRequestTask(this);
                queryTask.execute(new String[]{trimmed});
            } else {
                tipHelper.showNoNetworkAlert();
            }
        } else if (TextUtils.isEmpty(number)) {
            tipHelper.showResMessage(R.string.get_card_phone_number_null);
        } else {
            tipHelper.showResMessage(R.string.get_card_phone_number_invalid);
        }
    }

    // Clears the running query task so a new one can be started
    static MembershipCardRequestTask clearQueryTask(GetMembershipCardActivity activity) {
        activity.queryTask = null;
        return null;
    }

    @Override
    protected final void initViews() {
        setContentView(R.layout.get_card);

        restaurant = (RestaurantBean) getIntent().getSerializableExtra("restaurant");
        String phone = getIntent().getStringExtra("phone");
        // Only the chosen layout's views exist, so lookups for views from the other layout return
        // null; this is why phoneText and confirmButton are null-checked.
        if (TextUtils.isEmpty(phone)) {
            LayoutInflater.from(getBaseContext()).inflate(R.layout.get_card_no_number,
                    (ViewGroup) findViewById(R.id.get_card_body));
        } else {
            LayoutInflater.from(getBaseContext()).inflate(R.layout.get_card_with_number,
                    (ViewGroup) findViewById(R.id.get_card_body));
        }
        phoneInput = (EditText) findViewById(R.id.get_card_with_number_input);

        phoneInput.setOnEditorActionListener(this);
        if (TextUtils.isEmpty(phone)) {
            // The focus listener is attached only in the no-number layout.
            phoneInput.setOnFocusChangeListener(new MembershipPhoneFocusListener(this));
        }
        submitButton = (Button) findViewById(R.id.get_card_with_number_commit);
        submitButton.setOnClickListener(this);

        phoneLayout = findViewById(R.id.get_card_with_number_phone_num_layout);
        phoneText = (TextView) findViewById(R.id.get_card_with_number_phone_num);
        if (phoneText != null) {
            phoneText.setText(phone);
        }
        confirmButton = (Button) findViewById(R.id.get_card_with_number_phone_confirm);
        if (confirmButton != null) {
            confirmButton.setOnClickListener(this);
        }
        fadeInAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_out);
        // Without fill-after, each view draws as its visibility says once its animation ends, so
        // the callbacks set visibility explicitly.
        fadeInAnimation.setFillAfter(false);
        fadeOutAnimation.setFillAfter(false);
        fadeInAnimation.setAnimationListener(this);
        fadeOutAnimation.setAnimationListener(this);

        ((TextView) findViewById(R.id.get_card_discount_title))
                .setText(getIntent().getStringExtra("discount_title"));
        ((TextView) findViewById(R.id.get_card_discount_content))
                .setText(getIntent().getStringExtra("discount_content"));

        tipHelper = new TopAlertBar(getBaseContext(), findViewById(R.id.get_card));

        progressBar = (ProgressBar) findViewById(R.id.get_card_with_number_phone_progress);
        if (getIntent().getBooleanExtra("discount_requery", false)) {
            requeryHelper = new LoadingOverlay(this, (ViewGroup) findViewById(R.id.get_card_body));
            new CardRequeryTask(this).execute(new Void[0]);
        }
    }

    @Override
    protected final void initData() {
        titleText.setText("获取优惠凭证");
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // phoneLayout is checked first. After a fade-in onto the input, phoneLayout was already
        // made INVISIBLE, so the second branch runs: state becomes MODIFY and the keyboard opens.
        if (animation == fadeInAnimation) {
            if (phoneLayout.getVisibility() == View.VISIBLE) {
                confirmButton.setText(R.string.get_card_modify);
                editState = EditState.NORMAL;
            } else if (phoneInput.getVisibility() == View.VISIBLE) {
                confirmButton.setText(R.string.get_card_confirm);
                editState = EditState.MODIFY;
                phoneInput.requestFocus();
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                        .showSoftInput(phoneInput, 0);
            }
        } else if (animation == fadeOutAnimation) {
            // At the end of a fade-out, the faded view is hidden and the other one is shown and
            // faded in. This lands in one of the branches above when the fade-in finishes.
            if (phoneLayout.getVisibility() == View.VISIBLE) {
                setPhoneLayoutVisible(false);
                phoneInput.startAnimation(fadeInAnimation);
                setInputVisible(true);
            } else if (phoneInput.getVisibility() == View.VISIBLE) {
                setInputVisible(false);
                phoneLayout.startAnimation(fadeInAnimation);
                setPhoneLayoutVisible(true);
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (animation == fadeOutAnimation) {
            // Only a fade-out sets ANIMATION. The state leaves it when the following fade-in ends.
            editState = EditState.ANIMATION;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.get_card_with_number_phone_confirm:
                // In ANIMATION neither branch matches, so taps during a swap do nothing.
                if (editState == EditState.MODIFY) {
                    // The edited text is copied back before the input fades out, so the shown
                    // number matches what was typed.
                    phoneText.setText(phoneInput.getText());
                    phoneInput.startAnimation(fadeOutAnimation);
                    phoneInput.requestFocus();
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);
                } else if (editState == EditState.NORMAL) {
                    EventTracker.trackEvent(getBaseContext(), "member_msg_update");

                    // The input is preloaded with the shown number and the cursor is placed at its
                    // end before the swap starts.
                    phoneInput.setText(phoneText.getText());
                    phoneInput.setSelection(phoneInput.getText().length());
                    phoneLayout.startAnimation(fadeOutAnimation);
                }
                break;
            case R.id.get_card_with_number_commit:
                submitPhone();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Any pending query is cancelled before the activity is torn down.
        tipHelper.unregisterListener();
        if (queryTask != null) {
            queryTask.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean result = false;
        // Done acts like saving the edit whenever a confirm button exists, whatever editState is,
        // but leaves the keyboard open. Without a confirm button it submits directly. Returning
        // true marks the action as handled.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (confirmButton != null) {
                phoneText.setText(phoneInput.getText());
                phoneInput.startAnimation(fadeOutAnimation);
            } else {
                submitPhone();
            }
            result = true;
        }
        return result;
    }
}
