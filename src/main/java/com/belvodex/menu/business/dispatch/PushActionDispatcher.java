/*
 * Turns a deep-link action string into a push handler and launches it. dispatchAction URL-decodes
 * the part after '=' as JSON and turns it into a PushMessage with parseMessage. It then asks
 * PushHandlerFactory for the matching handler and calls launch with the caller's notification-bar
 * flag. A string without the prefix or without '=', an unparseable payload or an unknown type code
 * ends the dispatch without launching anything.
 */
package com.belvodex.menu.business.dispatch;

import android.app.Activity;
import android.text.TextUtils;

import com.belvodex.menu.beans.MessageNotifiyBean.PushMessage;

import java.net.URLDecoder;

import org.json.JSONObject;

public final class PushActionDispatcher {
  public static void dispatchAction(Activity activity, String actionString, boolean fromNotifiyBar) {
    final String actionMsg = "actionString = " + actionString;
    if (!TextUtils.isEmpty(actionString) && actionString.startsWith("belvodex://")) {
      final String[] segments = actionString.split("=");
      if (segments.length > 1) {
        final String actionJson = URLDecoder.decode(segments[1]);
        final String jsonMsg = "actionJson = " + actionJson;
        final PushMessage message = parseMessage(actionJson);
        if (message != null) {
          PushHandler pushHandler = PushHandlerFactory.createHandler(message);
          if (pushHandler != null) {
            pushHandler.launch(activity, fromNotifiyBar);
          }
        }
      }
    }
  }

  /**
   * Copies only the keys present in the JSON. The message is created right after the JSON parses,
   * so a later failure, such as a non-numeric msgid, returns a partly filled message, while
   * unparseable JSON returns null.
   */
  public static PushMessage parseMessage(String jsonString) {
    PushMessage notifiyBean = null;
    try {
      final JSONObject jsonObject = new JSONObject(jsonString);
      notifiyBean = new PushMessage();
      if (jsonObject.has("content")) {
        notifiyBean.setContent(jsonObject.getString("content"));
      }
      if (jsonObject.has("msgid")) {
        notifiyBean.setMsgid(jsonObject.getInt("msgid"));
      }
      if (jsonObject.has("displaytime")) {
        notifiyBean.setDisplaytime(jsonObject.getString("displaytime"));
      }

      // msgtype takes precedence when both type keys are present.
      if (jsonObject.has("msgtype")) {
        notifiyBean.setMessagetype(jsonObject.getInt("msgtype"));
      } else if (jsonObject.has("messagetype")) {
        notifiyBean.setMessagetype(jsonObject.getInt("messagetype"));
      }

      if (jsonObject.has("title")) {
        notifiyBean.setTitle(jsonObject.getString("title"));
      }
      if (jsonObject.has("url")) {
        notifiyBean.setUrl(jsonObject.getString("url"));
      }
      if (jsonObject.has("version")) {
        notifiyBean.setVersion(jsonObject.getString("version"));
      }
      if (jsonObject.has("t")) {
        notifiyBean.setPagetitle(jsonObject.getString("t"));
      }
      // The nested object supplies the restaurant id, city id, force-login content and home
      // activity, each only if present.
      if (jsonObject.has("x")) {
        final JSONObject obj = jsonObject.getJSONObject("x");
        if (obj.has("rid")) {
          notifiyBean.setRestaurantid(obj.getString("rid"));
        }
        if (obj.has("cid")) {
          notifiyBean.setCityid(obj.getString("cid"));
        }
        if (obj.has("c")) {
          notifiyBean.setForceLoginContent(obj.getString("c"));
        }
        if (obj.has("activity")) {
          notifiyBean.setHomeActivity(obj.getString("activity"));
        }
      }
    } catch (Exception e) {
    }
    return notifiyBean;
  }
}
