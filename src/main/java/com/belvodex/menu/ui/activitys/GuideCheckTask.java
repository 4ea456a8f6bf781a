/*
 * Picks the launch path from the has_used_guide preference: a first-time user sees the splash
 * guide while the launch view fades out, and a returning user goes straight to the next screen.
 */
package com.belvodex.menu.ui.activitys;

import com.dortefen.android.lib.util.commons.PreferenceUtil;

final class GuideCheckTask implements Runnable {
	final LaunchActivity activity;
	
	GuideCheckTask(LaunchActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void run() {
        boolean hasUsedGuide = PreferenceUtil.getBoolean(activity, "has_used_guide");
        if (!hasUsedGuide) {// 引导页没看过
            activity.splashView.show();
            activity.launchView.fadeOut();
        } else {
            activity.enterNextScreen();
        }
    }
}
