/*
 * Declares per-user message-center storage (list, unread count, save, delete, mark all read) plus
 * a notification fetch. MessageProvider implements it and reads notifications over HTTP.
 */
package com.belvodex.menu.api;

import com.belvodex.menu.beans.MessageCenterBean;
import com.belvodex.menu.beans.MessageNotifiyBean;

import java.util.List;

public interface MessageRepository {
    MessageNotifiyBean fetchMessageNotify();
    void deleteMessage(String messageId);
    void markAllMessagesRead();
    List<MessageCenterBean> getMessages(String userId);
    int getUnreadCount(String userId);
    void saveMessage(MessageCenterBean message);
}
