/*
 * Collects feedback text and an optional number, and submits them in the background through
 * FeedBackSubmitTask. onCreate finds the input fields, builds a NoBlockDialog over the body and
 * disables the title's right button, leaving FeedBackTextWatcher to react to typing. initData
 * styles that button as the submit control. onClick checks for non-empty text, records an event,
 * starts the task with (text, number) and hides the keyboard.
 */
package com.belvodex.menu.ui.activitys;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.belvodex.menu.BaseActivity;
import com.belvodex.menu.R;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.ui.views.NoBlockDialog;
import com.dortefen.android.lib.util.commons.ToastUtils;

/**
 * 反馈
 */
public class FeedBackActivity extends BaseActivity {
    private EditText feedbackEdit;
    private EditText numberEdit;
    Button submitButton;
    private InputMethodManager inputMethodManager;
    /**
     * Non-blocking dialog attached to the feedback body layout.
     */
    NoBlockDialog loadingView2;

    @Override
    protected final void initViews() {
        setContentView(R.layout.more_feedback);

    }

    @Override
    protected final void initData() {
        titleText.setText(R.string.more_feedback_title);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(R.string.more_submit_btn);
        rightButton.setBackgroundResource(R.drawable.fq_public_btn_red);
        rightButton.setTextColor(getResources().getColor(R.color.backgroud_white));

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_right_btn:
                String text = feedbackEdit.getText().toString();
                // Empty feedback shows a hint and returns before any event is tracked or task
                // started.
                if (TextUtils.isEmpty(text)) {
                    ToastUtils.showToast(getBaseContext(), R.string.more_feedback_check);
                    return;
                }
                String number = numberEdit.getText().toString();
                EventTracker.trackEvent(getBaseContext(), "setting_feedback_submit");
                new FeedBackSubmitTask(this).execute(text, number);
                // The keyboard is hidden right after the task starts; the task runs in the
                // background.
                inputMethodManager.hideSoftInputFromWindow(feedbackEdit.getWindowToken(), 0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        feedbackEdit = (EditText) findViewById(R.id.feedback_coment_edit);
        numberEdit = (EditText) findViewById(R.id.feedback_number_edit);
        // The shared title right button from BaseActivity serves as the submit button.
        submitButton = rightButton;

        loadingView2 = new NoBlockDialog(this, (RelativeLayout) findViewById(R.id.more_feedback_body));
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        feedbackEdit.addTextChangedListener(new FeedBackTextWatcher(this));
        // Submitting starts disabled; the text watcher added above is attached to the feedback
        // field and can enable it again.
        rightButton.setEnabled(false);

    }

}
