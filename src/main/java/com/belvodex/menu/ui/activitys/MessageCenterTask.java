/*
 * Fetches the current user's messages and unread count from the cart service in the background,
 * then shows the first message and the message total in the person center and toggles the
 * new-message dot. unreadCount is the state shared between the two steps: doInBackground writes it
 * and onPostExecute reads it.
 */
package com.belvodex.menu.ui.activitys;

import android.view.View;
import android.widget.TextView;

import com.belvodex.menu.Application;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.MessageCenterBean;
import com.belvodex.menu.common.DateUtils;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.common.task.BaseAsyncTask;

import java.util.List;

public final class MessageCenterTask extends BaseAsyncTask<Void, Void, List<MessageCenterBean>> {

    /**
     * Written only by doInBackground; while it stays 0 the dot is hidden.
     */
    private int unreadCount;
    final PersonCenterActivity activity;

    public MessageCenterTask(PersonCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<MessageCenterBean> doInBackground(Void... params) {
        String userid = Application.getCurrentUser().getUserid();
        List<MessageCenterBean> messagesList;
        messagesList = ServiceLocator.getCartService(activity.getApplicationContext()).getMessages(userid);
        unreadCount = ServiceLocator.getCartService(activity.getApplicationContext()).getUnreadCount(userid);
        return messagesList;
    }

    @Override
    protected void onPostExecute(List<MessageCenterBean> result) {

        // Null and empty lists both hide the message title.
        if (result != null && result.size() > 0) {
            activity.findViewById(R.id.person_center_message_title).setVisibility(View.VISIBLE);

            MessageCenterBean msgCen = result.get(0);
            ((TextView) activity.findViewById(R.id.person_center_message_name)).setText(msgCen.getName());
            String date = null;
            // A time of 0 or less leaves date null, which clears the time view instead of showing
            // a formatted date.
            if (msgCen.getTime() > 0) {
                date = DateUtils.formatDate(msgCen.getTime(), "yyyy年MM月dd日");
            }
            ((TextView) activity.findViewById(R.id.person_center_message_time)).setText(date);

            ((TextView) activity.findViewById(R.id.person_center_message_content)).setText(msgCen.getContent());
            // e.g. five messages put "(5)" into the heading format.
            activity.messageText.setText(activity.getString(R.string.person_center_message_text, "(" + result.size()
                    + ")"));
        } else {
            activity.findViewById(R.id.person_center_message_title).setVisibility(View.GONE);
        }
        if (unreadCount > 0) {
            activity.messageNewDot.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the dot's space in the layout.
            activity.messageNewDot.setVisibility(View.INVISIBLE);
        }

    }

}
