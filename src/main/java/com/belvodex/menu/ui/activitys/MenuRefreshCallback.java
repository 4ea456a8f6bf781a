/*
 * Shake listener that refreshes the view for the activity's current mode: the quick view for mode
 * 1 and the recommend view for mode 2. Any other mode ignores the shake.
 */
package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.common.ShakeListener;

final class MenuRefreshCallback implements ShakeListener {
	final MenuActivity activity;
	
	MenuRefreshCallback(MenuActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onShake() {
        if (activity.mode == 1) {// 极速模式
            activity.quickView.shakeToRefresh();
        } else if (activity.mode == 2) {// 智能推荐模式
            activity.recommendView.triggerShake();
        }
    }
}
