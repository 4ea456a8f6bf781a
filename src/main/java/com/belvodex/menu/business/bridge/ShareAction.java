/*
 * Carries out share requests from the bridge. parse copies type, img, content, url and title from
 * the request JSON into a ShareData. handle picks the channel by type and logs an event. It then
 * shares to WeChat, opens PersonShareActivity or opens an SMS composer. For WeChat shares with no
 * img URL, the app icon is decoded and shared at once; otherwise ShareImageTask first loads the
 * image in the background.
 */
package com.belvodex.menu.business.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.belvodex.menu.R;
import com.belvodex.menu.business.WeChatShareHelper;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.ui.activitys.PersonShareActivity;
import com.dortefen.android.lib.util.commons.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class ShareAction extends BridgeAction {

    /**
     * The timeline flag passes through unchanged to the WeChat helper or the task; handle sets it
     * to true for type 5 and false for type 1.
     */
    private void shareWithImage(Activity activity, ShareData data, boolean timeline) {
        if (TextUtils.isEmpty(data.getImg())) {
            Bitmap icon = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon);
            WeChatShareHelper.shareToWeChat(activity, data.getTitle(), data.getContent(), timeline, icon);
        } else {
            new ShareImageTask(this, activity, data, timeline).execute(new Void[0]);
        }
    }

    private ShareData parseShareData(JSONObject jsonObject) {
        if (jsonObject == null) return null;
        ShareData data = null;
        String json = "json = " + jsonObject.toString();
        // Created before any key is read, so a non-null input always returns a ShareData. Missing
        // keys leave the fields null and type at 0, and a JSONException keeps whatever was read
        // before it.
        data = new ShareData(this);
        try {
            if (jsonObject.has("type")) {
                data.setType(jsonObject.getInt("type"));
            }
            if (jsonObject.has("img")) {
                data.setImg(jsonObject.getString("img"));
            }
            if (jsonObject.has("content")) {
                data.setContent(jsonObject.getString("content"));
            }
            if (jsonObject.has("url")) {
                data.setUrl(jsonObject.getString("url"));
            }
            if (jsonObject.has("title")) {
                data.setTitle(jsonObject.getString("title"));
            }
        } catch (JSONException e) {
        }
        return data;
    }

    @Override
    public Object parse(JSONObject jsonObject) {
        return parseShareData(jsonObject);
    }

    @Override
    public void handle(Object obj, Context context, BridgeCallback callback) {
        ShareData shareData = (ShareData) obj;
        // This is null only when parse received a null object.
        if (shareData == null) {
            return;
        }
        // Type 0 (no "type" key) and any value not listed fall to default and do nothing. The
        // WeChat branches cast context to Activity, so those types need an Activity context.
        switch (shareData.getType()) {
            case 5:// 微信朋友圈
                EventTracker.trackEvent(context, "free_share_pengyou");
                shareWithImage((Activity) context, shareData, true);
                break;
            case 1:// 微信好友
                EventTracker.trackEvent(context, "free_share_weixin");
                shareWithImage((Activity) context, shareData, false);
                break;
            case 2:
            case 3:// 微博
                EventTracker.trackEvent(context, "free_share_weibo");
                PersonShareActivity.start(context, shareData.getContent(), shareData.getImg(), "");
                break;
            case 4:// sms
                Uri uri = Uri.parse("smsto:");
                Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                it.putExtra("sms_body", shareData.getContent());
                PackageManager pm = context.getPackageManager();
                // Checks that some activity can handle the smsto: intent before starting it, so a
                // device without a matching app shows a toast instead of starting the intent.
                List<ResolveInfo> resolveInfo = pm.queryIntentActivities(it, PackageManager.MATCH_DEFAULT_ONLY);
                if (resolveInfo.size() > 0) {
                    context.startActivity(it);
                } else {
                    ToastUtils.showToast(context, R.string.public_not_support_intent);
                }
                break;
            default:
                break;
        }
    }

}
