package com.dortefen.appcommons.imageloader;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 一个异步的图片加载类
 *
 */
public final class AsyncImageLoader {
	
	/**
	 * Indicates whether or not to decode the given link directly as a file path, without using the disk cache.
	 */
	final boolean useDirectUrl;
	
	/**
	 * 如果为true，使用decodeSquareBitmap解码，否则使用decodeSampledBitmap解码。
	 */
	final boolean fitToBounds;
	
	final int width;
	
	final int height;
    
    /**
     * A cached pool gives each concurrent load its own thread, and callbacks run on that pool
     * thread.
     */
    private ExecutorService executor;
    
    public AsyncImageLoader() {
        this((byte) 0);
    }
    
    /**
     * 得到一个新的AsyncImageLoader对象，不直接使用URL，最大宽度为-1，最大高度为307200
     * @param ignored 未使用
     */
    private AsyncImageLoader(byte ignored) {
        this.useDirectUrl = false;
        this.fitToBounds = false;
        this.width = -1;
        this.height = 307200;
        ensureExecutor();
    }
    
    private void ensureExecutor() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
    }
    
    /**
     * 加载指定URL的图片
     * @param link 图片的URL
     * @param callback 加载成功后的回调
     * @param size 想要加载的图片的大小
     */
    public final void load(String link, UrlBitmapCallback callback, int size) {
        // 确保存在executor
        if (executor == null) {
            ensureExecutor();
        }
        
        // Every call makes a new task, and repeated loads of the same link are not merged.
        final LoadTask task = new LoadTask(link, callback, size);
        LoadTaskRunnable runnable = new LoadTaskRunnable(this, task);
        executor.execute(runnable);
        
    }
}
