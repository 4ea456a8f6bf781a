// Stand-in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi). The IWXAPI it makes asks
// Android's PackageManager whether WeChat (com.tencent.mm) is installed; without it every call
// answers false. With it, sendReq hands the text to WeChat as a plain ACTION_SEND intent (title as
// the subject, "scene" extra 1 for the timeline).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class WXAPIFactory {

    static final String WECHAT_PACKAGE = "com.tencent.mm";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return installed() && id != null && id.length() > 0;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return installed();
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                if (!installed() || req == null || req.message == null) {
                    return false;
                }
                WXMediaMessage message = req.message;
                Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(WECHAT_PACKAGE)
                        .putExtra(Intent.EXTRA_SUBJECT, message.title)
                        .putExtra(Intent.EXTRA_TEXT, message.mediaObject != null ? message.mediaObject.text
                                : message.description)
                        .putExtra("scene", req.scene)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(send);
                    return true;
                } catch (RuntimeException e) { // no WeChat screen takes it
                    return false;
                }
            }

            private boolean installed() {
                try {
                    context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }
        };
    }
}
