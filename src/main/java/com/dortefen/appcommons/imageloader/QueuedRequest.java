/*
 * Holds one queued request: URL, listener and size, with active set true on creation; drainSizes
 * reads size.
 */
package com.dortefen.appcommons.imageloader;

/**
 * 队列中的一个图片请求
 */
final class QueuedRequest {
    String url;
    BitmapCallback listener;
    int size;
    boolean active;

    QueuedRequest(String url, BitmapCallback listener, int size) {
        this.url = url;
        this.listener = listener;
        this.size = size;
        this.active = true;
    }

}
