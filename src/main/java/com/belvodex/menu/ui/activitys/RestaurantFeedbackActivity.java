/*
 * Collects a correction report for one restaurant, passed in as the id extra: four checkboxes for
 * problem types plus free text. Submitting requires at least a checked box or some text. It then
 * shows the success toast, hands the type list and text to FeedbackSubmitTask on the background
 * executor, and closes without waiting for the task.
 */
package com.belvodex.menu.ui.activitys;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.belvodex.menu.BaseActivity;
import com.belvodex.menu.R;
import com.belvodex.menu.common.EventTracker;
import com.dortefen.android.lib.util.commons.BackgroundExecutor;
import com.dortefen.android.lib.util.commons.ToastUtils;

public class RestaurantFeedbackActivity extends BaseActivity {

    private CheckBox priceCheck;
    private CheckBox noDishCheck;
    private CheckBox changeDishCheck;
    private CheckBox noResCheck;
    private EditText contentEdit;
    String restaurantId;

    /**
     * The restaurant id travels as the id extra and is read back in initViews.
     */
    public static void start(Activity activtiy, String restaurantId) {
        Intent intent = new Intent();
        intent.setClass(activtiy, RestaurantFeedbackActivity.class);
        intent.putExtra("id", restaurantId);
        activtiy.startActivity(intent);
    }

    @Override
    protected final void initViews() {
        this.setContentView(R.layout.restaurant_feedback);
        this.priceCheck = (CheckBox) this.findViewById(R.id.restaurant_feedback_price);
        this.noDishCheck = (CheckBox) this.findViewById(R.id.restaurant_feedback_nodish);
        this.changeDishCheck = (CheckBox) this.findViewById(R.id.restaurant_feedback_changedish);
        this.noResCheck = (CheckBox) this.findViewById(R.id.restaurant_feedback_nores);

        // Each checkbox has its own change listener, which receives this activity.
        this.priceCheck.setOnCheckedChangeListener(new FeedbackPriceCheckListener(this));
        this.noDishCheck.setOnCheckedChangeListener(new FeedbackDishesNoListener(this));
        this.changeDishCheck.setOnCheckedChangeListener(new FeedbackDishesChangeListener(this));
        this.noResCheck.setOnCheckedChangeListener(new FeedbackCantingCloseListener(this));

        this.contentEdit = (EditText) this.findViewById(R.id.restaurant_feedback_content);

        this.restaurantId = getIntent().getStringExtra("id");
        this.findViewById(R.id.restaurant_feedback_btn).setOnClickListener(
                this);
    }

    @Override
    protected final void initData() {
        this.titleText.setText(R.string.restaurant_feedback_title);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.restaurant_feedback_btn:
                // Builds a comma-separated list of the checked type codes 1 to 4. Every code after
                // the first is added with a leading comma, so price plus no-dish gives "1,2",
                // while only no-dish and closed give ",2,4". No box checked gives "".
                String type = "";
                boolean isChoose = false;
                if (priceCheck.isChecked()) {
                    type = type + "1";
                    isChoose = true;
                }
                if (noDishCheck.isChecked()) {
                    type = type + "," + 2;
                    isChoose = true;
                }
                if (changeDishCheck.isChecked()) {
                    type = type + "," + 3;
                    isChoose = true;
                }
                if (noResCheck.isChecked()) {
                    type = type + "," + 4;
                    isChoose = true;
                }
                String feedbackContent = contentEdit.getText().toString();
                // The report is rejected only when both the text is empty and no box is checked;
                // either one alone is enough.
                if (TextUtils.isEmpty(feedbackContent) && !isChoose) {
                    ToastUtils.showToast(this, R.string.restaurant_feedback_toast_error);
                } else {
                    EventTracker.trackEvent(getBaseContext(),
                            "allmenu_correction_submit");

                    ToastUtils.showToast(this, R.string.restaurant_feedback_toast_success);

                    // The task gets this activity together with the type list and text, and
                    // finish() follows immediately, so the task can still be running after the
                    // screen closes.
                    BackgroundExecutor.getInstance().execute(new FeedbackSubmitTask(this, type, feedbackContent));

                    finish();
                }
                break;

            default:
                break;
        }
    }

}
