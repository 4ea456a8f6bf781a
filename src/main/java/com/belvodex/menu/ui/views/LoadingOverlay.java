/*
 * Covers a container with a full-size view that shows either a loading animation with a message or
 * an error message with retry and settings buttons, and tracks which one in state (0 hidden, 1
 * loading, 2 error). Views switch only when state changes, so repeated calls just update texts.
 * Retry clicks and a restored connection both run errorCallback; checkNetwork registers the
 * overlay as a network listener with the Application, and onFinish removes it once connected with
 * a callback present.
 */
package com.belvodex.menu.ui.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvodex.menu.Application;
import com.belvodex.menu.BaseActivity;
import com.belvodex.menu.R;
import com.belvodex.menu.business.SupportDataManager;
import com.belvodex.menu.network.OnFinishListener;
import com.dortefen.android.lib.util.http.HttpExecutor;

import java.util.List;
import java.util.Random;

/**
 * 加载与错误视图覆盖层
 */
public final class LoadingOverlay implements OnFinishListener {
    /**
     * 上下文
     */
    Context context;

    /**
     * 隐藏状态
     */
    private static final int STATE_EMPTY = 0;

    /**
     * 显示加载状态
     */
    private static final int STATE_SHOW_LOADING = 1;

    /**
     * 显示错误状态
     */
    private static final int STATE_SHOW_ERROR = 2;

    /**
     * 加载视图描述
     */
    private String loadingMsg;

    /**
     * 联网错误提示
     */
    private String networkErrorMsg;

    /**
     * 错误按钮描述
     */
    private String errorBtnText;

    /**
     * 错误信息显示文字控件
     */
    private TextView errorText;

    /**
     * 加载框显示文字
     */
    private TextView loadingText;

    /**
     * 界面最外层
     */
    private View overlayView;

    /**
     * 加载中状态视图
     */
    private View loadingView;

    /**
     * 错误状态视图
     */
    private View errorView;

    /**
     * 重新加载按钮
     */
    private Button reloadBtn;

    /**
     * 设置按钮
     */
    private Button settingsBtn;

    /**
     * 错误状态按钮
     */
    private Button actionBtn;

    /**
     * 加载动画
     */
    AnimationDrawable loadingIcon;

    /**
     * 错误返回事件，用于回调
     */
    ActionListener errorCallback;

    /**
     * Drives every visibility switch below; only hide returns it to STATE_EMPTY.
     */
    private int state = STATE_EMPTY;

    public LoadingOverlay(Activity activity, ViewGroup viewForOverlay) {
        context = activity;

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and then added to viewForOverlay at match-parent size, so it
        // covers the whole container.
        overlayView = inflater.inflate(R.layout.public_request_loading, null);
        // The touch consumer keeps touches from reaching the views underneath while the overlay
        // shows.
        overlayView.setOnTouchListener(new OverlayTouchConsumer(this));
        viewForOverlay.addView(overlayView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        loadingView = overlayView.findViewById(R.id.loading_view);
        errorView = overlayView.findViewById(R.id.loading_error_view);

        errorText = (TextView) overlayView.findViewById(R.id.loading_error_text);
        loadingText = (TextView) overlayView.findViewById(R.id.loading_text);
        loadingMsg = context.getResources().getString(R.string.public_loading_msg_default);
        networkErrorMsg = context.getResources().getString(R.string.public_error_network_tips);
        errorBtnText = context.getResources().getString(R.string.public_loading_error_btn);
        reloadBtn = (Button) overlayView.findViewById(R.id.loading_reload_btn);
        settingsBtn = (Button) overlayView.findViewById(R.id.loading_setting_btn);
        actionBtn = (Button) overlayView.findViewById(R.id.loading_btn);
        // Both buttons get their listeners once here; the retry listener reads errorCallback at
        // click time, so setRetryCallback may be called later.
        reloadBtn.setOnClickListener(new RetryClickListener(this));
        settingsBtn.setOnClickListener(new SettingsClickListener(this));

        TextView tipsText = (TextView) overlayView.findViewById(R.id.loading_tips_text);
        List<String> tips = SupportDataManager.getInstance().getTips(context);
        // Shows one tip chosen at random; with an empty list, the tips text keeps its layout
        // value.
        if (tips.size() > 0) {
            tipsText.setText(tips.get(new Random().nextInt(tips.size())));
        }

        ImageView iconView = (ImageView) overlayView.findViewById(R.id.loading_icon);
        // The icon's background must be an AnimationDrawable, or this cast throws during
        // construction.
        loadingIcon = (AnimationDrawable) iconView.getBackground();
    }

    @Override
    public final void onFinish() {
        // Runs the retry and unregisters only when connected and a callback exists; otherwise the
        // overlay stays registered for the next onFinish call.
        if (HttpExecutor.isConnected() && errorCallback != null) {
            errorCallback.onAction();
            ((Application) context.getApplicationContext()).removeNetworkListener(this);
        }
    }

    public final void showLoadingRes(int msgRes) {
        showLoading(context.getResources().getString(msgRes));
    }

    public final void showErrorResWithRetry(int retryRes, boolean showRetry) {
        showError(context.getResources().getString(retryRes), showRetry,
                context.getResources().getString(R.string.public_loading_error_btn));
    }

    public final void setRetryCallback(ActionListener actionListener) {
        errorCallback = actionListener;
    }

    /**
     * 加载进度
     * 
     * @param loadingMsg
     *            加载描述
     */
    public final void showLoading(String loadingMsg) {
        // A null or empty message keeps the previous loading text.
        if (!TextUtils.isEmpty(loadingMsg)) {
            loadingText.setText(loadingMsg);
        }

        // Views switch only on entering the loading state; repeat calls just update the text.
        if (state != STATE_SHOW_LOADING) {
            state = STATE_SHOW_LOADING;
            overlayView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
            // The animation start is posted to the view's queue instead of being called inline, so
            // it runs after the current UI work.
            overlayView.post(new StartLoadingAnimation(this));
        }

        String actionText = null;
        if (!TextUtils.isEmpty(actionText)) {
            actionBtn.setVisibility(View.VISIBLE);
            actionBtn.setText(actionText);
            actionBtn.setOnClickListener(new ErrorActionClickListener(this));
        } else {
            actionBtn.setVisibility(View.GONE);
        }
    }

    /**
     * The message and any non-null button text apply on every call, but button visibility and
     * stopping the animation happen only on entering the error state, so a second call with a
     * different hasRetryBtn keeps the first choice.
     */
    public final void showError(String errorMsg, boolean hasRetryBtn, String retryBtnText) {
        errorText.setText(errorMsg);

        if (retryBtnText != null) {
            reloadBtn.setText(retryBtnText);
        }

        if (state != STATE_SHOW_ERROR) {
            state = STATE_SHOW_ERROR;
            overlayView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            // The settings button is hidden on entry; checkNetwork shows it afterwards for the
            // no-network case.
            settingsBtn.setVisibility(View.GONE);

            if (hasRetryBtn) {
                reloadBtn.setVisibility(View.VISIBLE);
            } else {
                reloadBtn.setVisibility(View.GONE);
            }

            if (loadingIcon.isRunning()) {
                loadingIcon.stop();
            }
        }
    }

    public final void showDefaultError(boolean hasRetryBtn) {
        showError(networkErrorMsg, hasRetryBtn, errorBtnText);
    }

    public final View getView() {
        return overlayView;
    }

    /**
     * Shows an error from a resource with no retry button; the retry text is still set to the
     * default.
     */
    public final void showErrorRes(int msgRes) {
        showErrorResWithRetry(msgRes, false);
    }

    /**
     * Does nothing when already hidden; otherwise it stops the loading animation so it does not
     * keep running behind a GONE view.
     */
    public final void hide() {
        if (state != STATE_EMPTY) {
            if (loadingIcon.isRunning()) {
                loadingIcon.stop();
            }
            overlayView.setVisibility(View.GONE);
            state = STATE_EMPTY;
        }
    }

    public final void showDefaultLoading() {
        showLoading(loadingMsg);
    }

    public final void showNetworkError() {
        showErrorResWithRetry(R.string.public_error_network_tips, true);
    }

    /**
     * Location-specific network error, always with the retry button and the default retry text.
     */
    public final void showLocationNetworkError() {
        showError(context.getResources().getString(R.string.chooser_location_network_error), true, errorBtnText);
    }

    /**
     * Returns true and changes nothing when connected; otherwise it shows the no-network error
     * with retry, registers for network callbacks and returns false.
     */
    public final boolean checkNetwork() {
        boolean connectable = true;

        if (!HttpExecutor.isConnected()) {
            connectable = false;
            showErrorResWithRetry(R.string.public_nonetwork_tips, true);
            // Must follow showErrorResWithRetry, which hides the settings button when entering the
            // error state.
            settingsBtn.setVisibility(View.VISIBLE);
            ((Application) context.getApplicationContext()).addNetworkListener(this);

            // Hands this overlay to a BaseActivity host; other contexts skip this step.
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).setLoadingView(this);
            }
        }
        return connectable;
    }

    /**
     * Drops the registration made by checkNetwork; onFinish removes it on its own only after a
     * connected retry.
     */
    public final void unregisterNetworkListener() {
        ((Application) context.getApplicationContext()).removeNetworkListener(this);
    }

    /**
     * Returns 0 when hidden, 1 when loading and 2 when showing an error.
     */
    public final int getState() {
        return state;
    }

    public final boolean isLoading() {
        return state == STATE_SHOW_LOADING;
    }

}
