package com.belvodex.menu.business.imageloader;

final class LoadRequest
{
    String url;
    BitmapCallback callback;
    long requestTime;
    boolean done;

    LoadRequest(String paramString, BitmapCallback paramBitmapCallback, long paramLong)
    {
        this.url = paramString;
        this.callback = paramBitmapCallback;
        this.requestTime = paramLong;
        this.done = false;
    }
}
