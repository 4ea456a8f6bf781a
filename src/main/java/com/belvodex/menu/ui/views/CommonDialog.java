/*
 * Builds a modal dialog with an optional title, a text body and either one button or a left/right
 * pair, chosen by which button text resource ids are nonzero. Constructors only record settings;
 * onCreate runs on first show, inflates the layout and applies them, so setters such as
 * setDialogTitle take effect only if called before that. Each button click calls the matching
 * listener, if one is set, and then cancels the dialog.
 */
package com.belvodex.menu.ui.views;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvodex.menu.R;

/**
 * 通用对话框
 */
public final class CommonDialog extends Dialog implements View.OnClickListener {
    private Activity activity;

    private int singleTextRes;

    private int leftTextRes;

    private int rightTextRes;

    private String message;

    private String title;

    private boolean showTitle;

    private View contentView;

    private TextView titleView;

    private RelativeLayout titleLayout;

    private RelativeLayout contentLayout;

    private Button rightButton;

    private Button leftButton;

    private Button singleButton;

    private View doubleButtonLayout;

    private View singleButtonLayout;

    private TwoButtonListener twoButtonListener;

    private SingleButtonListener singleButtonListener;

    /**
     * Resolves the message resource to text and delegates, giving a one-button dialog with no
     * title.
     */
    public CommonDialog(Activity context, int message, int buttonText) {
        this(context, context.getString(message), buttonText);
    }

    /**
     * One-button dialog whose argument becomes the title, not the message; the body text and the
     * button text both come from fixed string resources.
     */
    public CommonDialog(Activity context, String title) {
        this(context, context.getString(R.string.fq_ugc_task_progress_tip6), title);
    }

    public CommonDialog(Activity context, String message, int buttonText) {
        super(context, R.style.publicDialog);

        setCancelable(true);

        activity = context;

        // A nonzero resource id here makes onCreate show the single-button row; left and right
        // stay 0, so the pair is hidden.
        singleTextRes = buttonText;

        showTitle = true;

        this.message = message;
    }

    public CommonDialog(Activity context, int message, int left, int right) {
        super(context, R.style.publicDialog);

        setCancelable(true);

        activity = context;

        leftTextRes = left;

        rightTextRes = right;

        showTitle = true;

        this.message = activity.getString(message);
    }

    /**
     * Two-button dialog with a title, whose body text is the contentView string rather than a
     * view.
     */
    public CommonDialog(Activity context, String contentView, int left,
            int right, String title) {
        super(context, R.style.publicDialog);

        setCancelable(true);

        this.title = title;

        activity = context;

        leftTextRes = left;

        rightTextRes = right;

        showTitle = true;

        // This call must follow the activity assignment, because createContentView builds the
        // TextView and its colour from activity.
        this.contentView = createContentView(contentView);
    }

    private CommonDialog(Activity context, String message, String title) {
        super(context, R.style.publicDialog);

        setCancelable(true);

        this.title = title;

        activity = context;

        this.singleTextRes = R.string.fq_ugc_task_progress_tip8;

        showTitle = true;

        this.message = message;
    }

    /**
     * Body text view: size 15 in scaled pixels, FILL gravity, and the dialog text colour from
     * resources.
     */
    private View createContentView(String message) {
        TextView contentView = new TextView(activity);
        contentView.setTextSize(15);
        contentView.setGravity(Gravity.FILL);
        contentView.setTextColor(activity.getResources().getColor(R.color.public_dialog_text_color));
        contentView.setText(message);

        return contentView;
    }

    public void
            setTwoButtonListener(TwoButtonListener twoButtonListener) {
        this.twoButtonListener = twoButtonListener;
    }

    public void setSingleButtonListener(SingleButtonListener singleButtonListener) {
        this.singleButtonListener = singleButtonListener;
    }

    /**
     * Only stores the value; onCreate reads title, so calls made after the dialog was first
     * created do not change the shown title.
     */
    public void setDialogTitle(String title) {
        this.title = title;
    }

    @Override
    public void show() {
        // Skips showing while the owning activity is finishing, leaving the dialog unshown.
        if (!activity.isFinishing()) {
            super.show();
        }
    }

    @Override
    public void onClick(View view) {
        // Every button runs its listener, if any, and then cancels the dialog, so a button with no
        // listener still closes it; clicks from other ids are ignored.
        switch (view.getId()) {
            case R.id.dialog_right_btn:
                if (twoButtonListener != null) {
                    twoButtonListener.onRightClick();
                }
                cancel();
                break;
            case R.id.dialog_left_btn:
                if (twoButtonListener != null) {
                    twoButtonListener.onLeftClick();
                }
                cancel();
                break;
            case R.id.dialog_single_btn:
                if (singleButtonListener != null) {
                    singleButtonListener.onSingleClick();
                }
                cancel();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_custom_dialog_view);

        rightButton = (Button) findViewById(R.id.dialog_right_btn);
        leftButton = (Button) findViewById(R.id.dialog_left_btn);
        singleButton = (Button) findViewById(R.id.dialog_single_btn);
        doubleButtonLayout = findViewById(R.id.dialog_double_btn_layout);
        singleButtonLayout = findViewById(R.id.dialog_single_btn_layout);
        contentLayout = (RelativeLayout) findViewById(R.id.quit_dialog_content_layout);

        // The pair row is hidden only when neither side has text; if one side is set, the row
        // shows and the empty side is hidden below.
        if (leftTextRes == 0 && rightTextRes == 0) {
            doubleButtonLayout.setVisibility(View.GONE);
        } else {
            doubleButtonLayout.setVisibility(View.VISIBLE);
        }

        // With no single-button text, the row keeps whatever visibility the layout gives it.
        if (singleTextRes != 0) {
            singleButtonLayout.setVisibility(View.VISIBLE);
            singleButton.setText(singleTextRes);
            singleButton.setOnClickListener(this);
        }

        if (leftTextRes == 0) {
            leftButton.setVisibility(View.GONE);
        } else {
            leftButton.setText(leftTextRes);
            leftButton.setOnClickListener(this);
        }

        if (rightTextRes == 0) {
            rightButton.setVisibility(View.GONE);
        } else {
            rightButton.setText(rightTextRes);
            rightButton.setOnClickListener(this);
        }

        titleLayout = (RelativeLayout) findViewById(R.id.quit_dialog_title);
        titleView = (TextView) findViewById(R.id.dialog_public_title);
        // The title appears only when showTitle is set and title is non-empty; every constructor
        // sets showTitle, so a null or empty title hides the title row.
        if (!showTitle || TextUtils.isEmpty(title)) {
            titleLayout.setVisibility(View.GONE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }

        // String-body constructors leave contentView null, so the body is built here from message.
        if (contentView == null) {
            contentView = createContentView(message);
        }

        // The body fills the content layout's width and wraps its height.
        contentLayout.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
