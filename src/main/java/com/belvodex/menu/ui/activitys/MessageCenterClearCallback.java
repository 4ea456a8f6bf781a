/*
 * Retry action for the message center: it logs the event with "3", returns the loading view to its
 * default loading state and starts MessageCenterSyncService again.
 */
package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.service.MessageCenterSyncService;
import com.belvodex.menu.ui.views.ActionListener;

/**
 * 重试时的回调，重新开始同步消息
 */
final class MessageCenterClearCallback implements ActionListener {
    final PersonMessagesCenterActivity activity;
    MessageCenterClearCallback(PersonMessagesCenterActivity activity) {

        this.activity = activity;

    }

    @Override
    public final void onAction() {
        EventTracker.trackEvent(activity.getBaseContext(), "mycenter_msg_in", "3");
        activity.loadingView.showDefaultLoading();
        MessageCenterSyncService.start(activity);
    }
}
