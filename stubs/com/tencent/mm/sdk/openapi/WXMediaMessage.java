// Stand-in for the WeChat SDK's WXMediaMessage (com.tencent.mm.sdk.openapi): a message to share,
// holding its text object, title, description and PNG thumbnail bytes.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

    public final WXTextObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage(WXTextObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
