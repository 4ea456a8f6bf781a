/*
 * Keeps message-center messages in the content provider's messages table, where status 0 marks
 * unread and 1 marks read. Messages are saved as unread, listed per user newest first, counted by
 * unread status and marked read all at once. Notification messages come from the server over HTTP
 * through the shared network client. Every method except deleteMessage catches exceptions and
 * falls back to a default result instead of throwing.
 */
package com.belvodex.menu.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.belvodex.menu.Application;
import com.belvodex.menu.api.MessageRepository;
import com.belvodex.menu.parser.MessageNotifyParser;
import com.belvodex.menu.beans.MessageCenterBean;
import com.belvodex.menu.beans.MessageNotifiyBean;
import com.belvodex.menu.common.AppConfig;
import com.dortefen.appcommons.net.http.BaseHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpPost;

/**
 * Provider-backed message repository; notifications are fetched over HTTP.
 */
public final class MessageProvider implements MessageRepository {

    private Context context;
    /**
     * Taken from Application.getNetworkClient() at construction and used only by
     * fetchMessageNotify.
     */
    private BaseHttpClient httpClient;

    public MessageProvider(Context context) {
        this.context = context;
        this.httpClient = Application.getNetworkClient();
    }

    @Override
    public void markAllMessagesRead() {
        // The selection has no userid condition, so every unread row of every user is set to read;
        // failures are swallowed.
        try {
            ContentValues values = new ContentValues();
            values.put("status", 1);
            this.context.getContentResolver().update(
                    Uri.parse("content://com.belvodex.menu.provider/messages"),
                    values,
                    "status = 0",
                    null);
        } catch (Exception e) {
            String msg = "updateMessageStatusAlready error " + e;
        }
    }

    @Override
    public void saveMessage(MessageCenterBean message) {
        // A null message is ignored. The bean's id and status are not written: the provider
        // assigns _id, and a new row always starts unread.
        if (message != null) {
            try {
                ContentValues values = new ContentValues();
                values.put("name", message.getName());
                values.put("content", message.getContent());
                values.put("add_time", message.getTime());
                values.put("userid", message.getUserid());
                values.put("status", 0);
                this.context.getContentResolver().insert(
                        Uri.parse("content://com.belvodex.menu.provider/messages"), values);
            } catch (Exception e) {
                String msg = "saveMessage error " + e;
            }
        }
    }

    @Override
    public void deleteMessage(String messageId) {
        // messageId is matched against _id, the value getMessages puts on each bean. Unlike the
        // other methods, resolver exceptions reach the caller here.
        this.context.getContentResolver().delete(
                Uri.parse("content://com.belvodex.menu.provider/messages"),
                "_id = ?",
                new String[] { messageId });
    }

    /**
     * Fetches message notifications from the remote API (not provider).
     */
    @Override
    public MessageNotifiyBean fetchMessageNotify() {
        // Stays null on any failure, including network and parse errors, because the empty catch
        // leaves it unchanged.
        MessageNotifiyBean result = null;
        try {
            // Build the URL for message notifications
            String url = AppConfig.appRootDir + "/message/list";
            // The URL is the configured root directory plus "/message/list", sent as a POST built
            // from that URL alone.
            HttpPost request = BaseHttpClient.createPost(url);
            MessageNotifyParser parser = new MessageNotifyParser();
            // The client returns the parser's output, which is cast to MessageNotifiyBean.
            result = (MessageNotifiyBean) httpClient.request(request, parser);
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    public List<MessageCenterBean> getMessages(String userId) {
        Cursor cursor = null;
        // Returns null, not an empty list, when the user has no messages or the query fails, so
        // callers must check for null.
        List<MessageCenterBean> messageList = null;
        try {
            cursor = context.getContentResolver().query(
                    Uri.parse("content://com.belvodex.menu.provider/messages"),
                    null,
                    "userid = ? ",
                    new String[] { userId },
                    "add_time DESC");
            // A null cursor throws here, and the catch leaves messageList null.
            if (cursor.moveToFirst()) {
                messageList = new ArrayList<MessageCenterBean>();
                do {
                    MessageCenterBean msg = new MessageCenterBean();
                    msg.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                    msg.setName(cursor.getString(cursor.getColumnIndex("name")));
                    msg.setContent(cursor.getString(cursor.getColumnIndex("content")));
                    msg.setTime(cursor.getLong(cursor.getColumnIndex("add_time")));
                    // The status column is copied as is: 0 for unread, 1 for read.
                    msg.setStauts(cursor.getInt(cursor.getColumnIndex("status")));
                    messageList.add(msg);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            String msg2 = "getAllMessageList error " + e;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return messageList;
    }

    @Override
    public int getUnreadCount(String userId) {
        int count = 0;
        Cursor cursor = null;
        try {
            // The projection is count(1), so the single result row holds, in column 0, the number
            // of this user's rows with status 0.
            cursor = context
                    .getContentResolver().query(
                            Uri.parse("content://com.belvodex.menu.provider/messages"),
                            new String[] { "count(1)" },
                            "userid = ? and status = ?",
                            new String[] { userId, String.valueOf(0) },
                            null);
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            String msg = "getAllMessageList error " + e;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Stays 0 when no row comes back or the query throws.
        return count;
    }
}
