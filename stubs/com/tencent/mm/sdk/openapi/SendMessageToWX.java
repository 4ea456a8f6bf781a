// Stand-in for the WeChat SDK's SendMessageToWX (com.tencent.mm.sdk.openapi): its Req is the share
// request WeChatShareHelper fills (transaction id, message, scene: chat by default or timeline).
package com.tencent.mm.sdk.openapi;

public final class SendMessageToWX {

    private SendMessageToWX() {
    }

    public static class Req {

        static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public String transaction;
        public WXMediaMessage message;
        public int scene = WXSceneSession;
    }
}
