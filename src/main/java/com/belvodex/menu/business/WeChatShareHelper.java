/*
 * Sends a text message with a title and a thumbnail through the WeChat SDK, to Moments or to a
 * chat, and records an analytics event for the chosen target.
 */
package com.belvodex.menu.business;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.belvodex.menu.R;
import com.belvodex.menu.common.EventTracker;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.platformtools.Util;

public final class WeChatShareHelper {
    
    /**
     * 分享核心
     * 
     * @param context
     * @param title
     * @param content
     * @param isMoment
     *            true分享到朋友圈,false分享到微信
     */
    public static void shareToWeChat(Activity context, String title,
            String content, boolean isMoment, Bitmap thumb) {
        // The same id is used both to create the API instance and to register the app.
        String appId = "YOUR_WECHAT_APP_ID";
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        api.registerApp(appId);
        // If no supported WeChat install is found, a toast is shown and nothing is sent or
        // tracked.
        if (!api.isWXAppSupportAPI()) {
            Toast.makeText(context, "你还没有安装微信！", Toast.LENGTH_LONG).show();
            return;
        }
        WXTextObject textObj = new WXTextObject();
        textObj.text = content;
        WXMediaMessage msg = new WXMediaMessage(textObj);
        msg.title = title;
        msg.description = content;
        if (thumb == null) {
        	   // The app icon stands in when no thumbnail is passed.
        	   thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
       	}
        msg.thumbData = Util.bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is a prefix plus the current millisecond, so two shares in the same
        // millisecond get the same id.
        req.transaction = "belvodex" + System.currentTimeMillis();
        req.message = msg;// 用WXTextObject对象的初始化Req对象
        // Only the Moments branch sets scene. A chat share keeps the request's default scene.
        if (isMoment) {
        	EventTracker.trackEvent(context, "mycenter_task_share_pengyou");
            req.scene = SendMessageToWX.Req.WXSceneTimeline; // 发送到朋友圈
        } else {
        	EventTracker.trackEvent(context, "mycenter_task_share_weixin");
        }
        String res = "res = " + api.sendReq(req);

        // Recycles the thumbnail even when the caller supplied it, so the caller must not draw
        // that bitmap afterwards.
        if (thumb != null) {
            thumb.recycle();
        }
    }
}
