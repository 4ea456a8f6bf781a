/*
 * Handles taps on home tags whose view tag holds a push message. Type 12 logs the search events
 * and opens the home menu search. Any other message logs events chosen by its type, then launches
 * whatever handler the factory creates for it. A view without a tag does nothing.
 */
package com.belvodex.menu.ui.activitys;

import android.text.TextUtils;
import android.view.View;

import com.belvodex.menu.beans.MessageNotifiyBean;
import com.belvodex.menu.business.dispatch.PushHandler;
import com.belvodex.menu.business.dispatch.PushHandlerFactory;
import com.belvodex.menu.common.EventTracker;

final class HomeTagClickListener implements View.OnClickListener {
    final HomeActivity activity;

    HomeTagClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The cast assumes every view given this listener carries a PushMessage tag or none; any
        // other tag type throws ClassCastException.
        final MessageNotifiyBean.PushMessage message = (MessageNotifiyBean.PushMessage) v.getTag();
        if (message != null && message.getMessagetype() == 12) {
            // 搜索餐厅
            EventTracker.trackEvent(activity.getBaseContext(), "main_restaurant_search");
            EventTracker.trackEvent(activity.getBaseContext(), "main_activity", message.getIcon_title());

            // Type 12 never reaches the push handler factory.
            activity.homeMenu.showSearch(null);
        } else if (message != null) {
            EventTracker.trackEvent(activity.getBaseContext(), "main_activity", message.getIcon_title());
            // Types 13 and 14 each add one more event on top of "main_activity"; other types log
            // only the generic one.
            if (message.getMessagetype() == 13) {
                EventTracker.trackEvent(activity.getBaseContext(), "main_activity_b", message.getIcon_title());
            } else if (message.getMessagetype() == 14) {
                EventTracker.trackEvent(activity.getBaseContext(), "main_activity_detector", message.getIcon_title());
            }
            // The message's own event name is logged only when non-empty.
            if (!TextUtils.isEmpty(message.getHomeActivity())) {
                EventTracker.trackEvent(activity.getBaseContext(), message.getHomeActivity());
            }

            final PushHandler handler = PushHandlerFactory.createHandler(message);
            // When no handler is created, no screen opens, though the events above are already
            // logged.
            if (handler != null) {
                handler.launch(activity, true);
            }
        }
    }
}
