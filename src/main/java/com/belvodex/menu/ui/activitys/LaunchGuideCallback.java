/*
 * Runs when the first-run guide ends: it saves has_used_guide as true, so GuideCheckTask skips the
 * guide on later launches, then moves to the next screen.
 */
package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.business.ActionCallback;
import com.dortefen.android.lib.util.commons.PreferenceUtil;

/**
 * 引导页回调
 */
final class LaunchGuideCallback implements ActionCallback {
    final LaunchActivity activity;
    
    LaunchGuideCallback(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {// 首次引导页结束
        PreferenceUtil.putBoolean(activity, "has_used_guide", true);
        activity.enterNextScreen();
    }
}
