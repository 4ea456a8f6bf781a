package com.dortefen.appcommons.imageloader;

/**
 * 图片加载的请求队列接口。
 */
public interface RequestQueue {
    
    /**
     * 添加一个图片的URL加载到请求队列中。
     * 
     * @param url 图片的URL
     * @param listener 用于加载成功后的回调
     * @param size 指定图片的大小
     */
    void enqueue(String url, BitmapCallback listener, int size);
    
    /**
     * 得到并移除所有在请求队列中的请求，同时返回请求的图片的大小。
     */
    int[] drainSizes();
}
