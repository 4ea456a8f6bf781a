// Stand-in for the WeChat SDK's IWXAPI (com.tencent.mm.sdk.openapi): the handle
// WXAPIFactory.createWXAPI returns, with the calls WeChatShareHelper makes.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

    /** True when WeChat is installed and the app id is not empty. */
    boolean registerApp(String appId);

    /** True when WeChat is installed. */
    boolean isWXAppSupportAPI();

    /** Hands the message to WeChat; false when WeChat is not installed or does not take it. */
    boolean sendReq(SendMessageToWX.Req req);
}
