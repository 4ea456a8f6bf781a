/*
 * Shows one membership card, read from the serializable "card" extra, in one of two layouts chosen
 * by the intent action. The success layout also records an event and posts an alert task. Both
 * layouts fill the same text views and queue a CardSubmitTask in the background. Deleting is a
 * two-step flow: the title's right button opens deleteDialog, and its confirm button
 * (onRightClick) queues a CardDeleteTask and finishes. deleteDialog is built at the end of
 * initViews, and onClick, onBackPressed and both dialog callbacks dereference it, so initViews
 * must have run before any of them.
 */
package com.belvodex.menu.ui.activitys;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.menu.BaseActivity;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.MembershipCard;
import com.belvodex.menu.common.DateUtils;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.ui.views.CommonDialog;
import com.belvodex.menu.ui.views.TopAlertBar;
import com.belvodex.menu.ui.views.TwoButtonListener;
import com.dortefen.android.lib.util.commons.BackgroundExecutor;
import com.dortefen.android.lib.util.device.DeviceInfo;

/**
 * @Title: MembershipCardActivity
 * @Package com.belvodex.menu.ui.activitys
 * @Description: 电子会员卡
 */
public class MembershipCardActivity extends BaseActivity implements
        TwoButtonListener {

    /**
     * Built once in initViews; it is non-null only after that method completes, and it is shared
     * by the click, back and dialog-button handlers.
     */
    private CommonDialog deleteDialog;
    /**
     * Assigned only on the success-layout path and only when the alert container exists; on the
     * detail layout it stays null.
     */
    TopAlertBar cardAlertView;
    MembershipCard membershipCard;

    @Override
    protected final void initViews() {
        // Any other action, including a null one, falls to the success layout, because equals on
        // the literal returns false for null.
        if ("com.belvodex.menu.action_card_detail".equals(getIntent().getAction())) {
            setContentView(R.layout.membership_card_detail);
        } else {
            setContentView(R.layout.get_card_succeed);
            EventTracker.trackEvent(getBaseContext(), "member_card");
            LinearLayout alertView = (LinearLayout) findViewById(R.id.get_card_succeed_alert);
            if (alertView != null) {
                cardAlertView = new TopAlertBar(getBaseContext(), alertView);
                // post queues the task on the UI thread's message queue, so it runs after
                // initViews returns rather than during inflation.
                alertView.post(new CardSuccessAlertTask(this, alertView));
            }
        }

        // The "card" extra must be present, because every line below dereferences it; its date
        // string must parse as a long, or Long.parseLong throws NumberFormatException.
        membershipCard = (MembershipCard) getIntent().getSerializableExtra(
                "card");
        ((TextView) findViewById(R.id.membership_card_restaurant_name))
                .setText(membershipCard.getRestaurantname());
        ((TextView) findViewById(R.id.membership_card_restaurant_category))
                .setText(membershipCard.getRestaurantcategory());
        ((TextView) findViewById(R.id.membership_card_user_name))
                .setText(membershipCard.getUsername());
        ((TextView) findViewById(R.id.membership_card_date)).setText(DateUtils
                .formatDate(Long.parseLong(membershipCard.getDate()),
                        "yyyyMMdd"));
        TextView branchstore = ((TextView) findViewById(R.id.membership_card_branchstore));
        // TextUtils.isEmpty treats both null and "" as empty, and GONE removes the view from
        // layout so no blank row is left.
        if (!TextUtils.isEmpty(membershipCard.getBranchstore())) {
            branchstore.setText(membershipCard.getBranchstore());
        } else {
            branchstore.setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.membership_card_favourablecontent))
                .setText(membershipCard.getFavourablecontent());

        // The close button may be absent from the inflated layout, hence the null check before
        // wiring it to this activity's onClick.
        final ImageButton closeBtn = (ImageButton) findViewById(R.id.get_card_succeed_close);
        if (closeBtn != null) {
            closeBtn.setOnClickListener(this);
        }
        // The submit task is queued on every call of initViews, whichever layout was chosen.
        BackgroundExecutor.getInstance().execute(new CardSubmitTask(this));

        deleteDialog = new CommonDialog(this, getString(R.string.delete_card_confirm),
                R.string.dialog_btn_cancel, R.string.dialog_btn_confirm,
                getString(R.string.dialog_title));
        // The dialog reports its buttons back to onLeftClick (cancel) and onRightClick (confirm).
        deleteDialog.setTwoButtonListener(this);
    }

    @Override
    protected final void initData() {
        if (titleText != null) {
            titleText.setText("我的会员卡");
        }
        if (rightButton != null) {
            // The delete button appears only when the caller passes show_delete as true; without
            // the extra it defaults to false and the button is left as it was.
            boolean isWantedDelete = getIntent().getBooleanExtra(
                    "show_delete", false);
            if (isWantedDelete) {
                rightButton.setText("删除");
                rightButton.setVisibility(View.VISIBLE);
                rightButton
                        .setBackgroundResource(R.drawable.fq_public_btn);
                // count is the pixel value DeviceInfo.dipToPx returns for 10 dip, used as both
                // left and right padding.
                int count = DeviceInfo.dipToPx(getBaseContext(), 10);
                rightButton.setPadding(count, 0, count, 0);
            }
        }

    }

    @Override
    public final void onLeftClick() {
        // Cancel records "no" and closes the dialog without touching the card.
        EventTracker.trackEvent(getBaseContext(), "membercard_ok", "no");
        deleteDialog.cancel();
    }

    @Override
    public final void onRightClick() {
        // Confirm records "yes", queues the delete off the UI thread, and dismisses the dialog
        // before finish so it is not left attached to a finishing activity.
        EventTracker.trackEvent(getBaseContext(), "membercard_ok", "yes");
        BackgroundExecutor.getInstance().execute(new CardDeleteTask(this));
        deleteDialog.dismiss();
        finish();
    }

    @Override
    public void onBackPressed() {
        // When the dialog is open, back only closes it; a second press leaves the screen.
        if (deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first for every click, before this method checks the two ids it
        // handles.
        super.onClick(v);
        if (v.getId() == R.id.get_card_succeed_close) {
            EventTracker.trackEvent(getBaseContext(), "member_card_close");
            // Only the close button returns RESULT_OK to the caller; leaving by back or by delete
            // sets no result here.
            setResult(RESULT_OK);
            finish();
        } else if (v.getId() == R.id.title_right_btn) {
            EventTracker.trackEvent(getBaseContext(), "membercard_del");
            deleteDialog.show();
        }
    }
}
