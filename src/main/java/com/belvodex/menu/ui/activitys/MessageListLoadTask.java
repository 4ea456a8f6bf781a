/*
 * Loads the current user's messages in the background, marks all messages read, and on the UI
 * thread replaces the activity's message list and refreshes its adapter. activity.loadCount goes
 * up before the task runs and down when it ends. Because of that count, the no-data message
 * appears only once no other pending load remains.
 */
package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.Application;
import com.belvodex.menu.R;
import com.belvodex.menu.api.MessageRepository;
import com.belvodex.menu.beans.MessageCenterBean;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.common.task.BaseAsyncTask;

import java.util.List;

/**
 * 消息列表加载数据
 */
final class MessageListLoadTask extends BaseAsyncTask {
    final PersonMessagesCenterActivity activity;
    MessageListLoadTask(PersonMessagesCenterActivity activity) {

        this.activity = activity;

    }
    @Override
    protected Object doInBackground(Object[] params) {
        List<MessageCenterBean> messages = ServiceLocator.getCartService(activity).getMessages(Application.getCurrentUser().getUserid());
        MessageRepository repository = ServiceLocator.getCartService(activity);
        Application.getCurrentUser().getUserid();
        repository.markAllMessagesRead();
        return messages;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Paired with the decrement in onPostExecute. MessageSyncReceiver also lowers this shared
        // counter.
        activity.loadCount++;
    }

    @Override
    protected void onPostExecute(Object o) {
        @SuppressWarnings("unchecked")
        List<MessageCenterBean> messages = (List<MessageCenterBean>) o;
        activity.loadCount--;
        // A null or empty result leaves any shown messages in place. The no-data text shows only
        // when loadCount is back to 0. For example, the receiver lowers 1 to 0 and starts this
        // task, onPreExecute raises it to 1, and onPostExecute lowers it to 0, so the text shows.
        if (messages != null && messages.size() > 0) {
            activity.clearEmptyState();
            activity.loadingView.hide();
            activity.messages.clear();
            activity.messages.addAll(messages);
            activity.messageAdapter.notifyDataSetChanged();
        } else if (activity.loadCount == 0) {
            activity.loadingView.showErrorRes(R.string.public_loading_no_data);
        }
    }
}
