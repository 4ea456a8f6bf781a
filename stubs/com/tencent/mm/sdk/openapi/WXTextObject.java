// Stand-in for the WeChat SDK's WXTextObject (com.tencent.mm.sdk.openapi): a text to share.
package com.tencent.mm.sdk.openapi;

public class WXTextObject {

    public String text;
}
