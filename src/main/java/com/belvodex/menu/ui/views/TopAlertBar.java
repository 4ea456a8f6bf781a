/*
 * Drives a top alert strip found in a given content view. It slides the strip down on show and up
 * on hide over 300 ms, and marks it GONE only once the hide slide ends. Messages without an action
 * auto-hide after 3000 ms through a posted HideAlertTask; messages with an action stay until the
 * action or close button is pressed. For the no-network alert it registers with the Application,
 * and onFinish hides the alert and unregisters once connected.
 */
package com.belvodex.menu.ui.views;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.menu.Application;
import com.belvodex.menu.R;
import com.belvodex.menu.network.OnFinishListener;
import com.dortefen.android.lib.util.http.HttpExecutor;

/**
 * 公告提示，顶部提示栏
 */
public final class TopAlertBar implements OnFinishListener {
    Context context;

    /**
     * Read and set to GONE by AlertAnimationEndListener when the hide slide ends.
     */
    View alertView;

    private TranslateAnimation showAnimation;

    private TranslateAnimation hideAnimation;

    private View closeButton;

    private Button actionButton;

    private TextView messageText;

    private LinearLayout alertLayout;

    /**
     * Pending auto-hide task, or null; kept so that a new message can cancel it.
     */
    private Runnable hideTask;

    public TopAlertBar(Context activity, View contentView) {
        context = activity;

        alertView = contentView.findViewById(R.id.public_top_alert);

        // 设置显示动画
        showAnimation = new TranslateAnimation(Animation.ABSOLUTE,
                0, Animation.ABSOLUTE, 0,
                Animation.RELATIVE_TO_SELF, -1.0F, Animation.RELATIVE_TO_SELF,
                0.0F);
        showAnimation.setDuration(300);

        // 设置隐藏动画
        hideAnimation = new TranslateAnimation(Animation.ABSOLUTE,
                0, Animation.ABSOLUTE, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                -1.0F);

        hideAnimation.setAnimationListener(new AlertAnimationEndListener(this));

        hideAnimation.setDuration(300);

        // 设置关闭按钮
        closeButton = alertView.findViewById(R.id.top_alert_close);
        closeButton.setOnClickListener(new CloseClickListener(this));

        actionButton = (Button) alertView.findViewById(R.id.top_alert_btn);
        messageText = (TextView) alertView.findViewById(R.id.top_alert_text);
        alertLayout = (LinearLayout) alertView.findViewById(R.id.top_alert_layout);
    }

    @Override
    public void onFinish() {
        if (HttpExecutor.isConnected()) {
            hideAlert();
            ((Application) context.getApplicationContext()).removeNetworkListener(this);
        }
    }

    public void showResMessage(int message) {
        showResMessageWithAction(message, null);
    }

    public void showResMessageWithAction(int message,
            ActionListener actionListener) {
        showMessage(context.getResources().getString(message), actionListener,
                context.getResources().getString(R.string.public_loading_error_btn));
    }

    public void showMessage(
            String message, ActionListener actionListener, String btnTxt) {
        // A running hide slide is cleared, stopping the slide-out before the new message is shown.
        if (alertView.getAnimation() == hideAnimation) {
            alertView.clearAnimation();
        }
        // Cancels any earlier auto-hide so it cannot hide this message early; messages without an
        // action schedule a fresh one below.
        if (hideTask != null) {
            alertLayout.removeCallbacks(hideTask);
            hideTask = null;
        }
        // The slide-in runs only when the strip was fully hidden; an already visible strip just
        // changes its text.
        boolean needAnim = alertView.getVisibility() == View.GONE;

        alertView.setVisibility(View.VISIBLE);

        messageText.setText(message);

        // Action messages stay up with left-aligned text and the action and close buttons; plain
        // messages are centered and hide themselves 3000 ms later.
        if (actionListener != null) {
            actionButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
            actionButton.setText(btnTxt);
            // A new listener wraps the action on each call, so the button always hides the bar
            // before acting.
            actionButton.setOnClickListener(new ActionButtonClickListener(this, actionListener));
            alertLayout.setGravity(android.view.Gravity.LEFT | android.view.Gravity.CENTER_VERTICAL);
        } else {
            actionButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
            alertLayout.setGravity(android.view.Gravity.CENTER);
            hideTask = new HideAlertTask(this);
            alertLayout.postDelayed(hideTask, 3000);
        }

        if (needAnim) {
            alertView.clearAnimation();
            alertView.startAnimation(showAnimation);
        }
    }

    /**
     * Its action opens wireless settings; registering here lets onFinish hide the alert once the
     * connection is back.
     */
    public void showNoNetworkAlert() {
        showMessage(context.getResources().getString(R.string.public_nonetwork_tips), new OpenWirelessSettings(this),
                context.getResources().getString(R.string.public_nonetwork_btn));
        ((Application) context.getApplicationContext()).addNetworkListener(this);
    }

    public void hideAlert() {
        // Only starts the slide-out; visibility turns GONE in AlertAnimationEndListener, so a
        // repeat call before the slide ends starts it again.
        if (alertView.getVisibility() == View.VISIBLE) {
            alertView.startAnimation(hideAnimation);
        }
    }

    /**
     * Drops the registration made by showNoNetworkAlert; onFinish drops it on its own only after a
     * connection returns.
     */
    public void unregisterListener() {
        ((Application) context.getApplicationContext()).removeNetworkListener(this);
    }
}
