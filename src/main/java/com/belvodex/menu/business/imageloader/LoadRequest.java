/*
 * Holds one queued image load: the source URL, the callback to notify, and the requestTime passed
 * on as record id.
 */
package com.belvodex.menu.business.imageloader;

final class LoadRequest
{
    String url;
    BitmapCallback callback;
    long requestTime;
    boolean done;

    LoadRequest(String url, BitmapCallback callback, long requestTime)
    {
        this.url = url;
        this.callback = callback;
        this.requestTime = requestTime;
        this.done = false;
    }
}
