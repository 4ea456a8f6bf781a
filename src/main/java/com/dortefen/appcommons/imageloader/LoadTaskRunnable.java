/*
 * Loads one LoadTask on AsyncImageLoader's pool. It takes either the raw URL as a path
 * (useDirectUrl) or the disk cache path, downloading first if needed. It then decodes with the
 * loader's width and height and reports to the callback unless the thread was interrupted.
 * DiskImageCache.init must have run before run, since getInstance is called first.
 */
package com.dortefen.appcommons.imageloader;

import android.graphics.Bitmap;
import android.net.Uri;

import com.dortefen.android.lib.util.image.BitmapUtils;

/**
 * Runnable that loads a single LoadTask on the thread pool of AsyncImageLoader.
 */
final class LoadTaskRunnable implements Runnable {
	final AsyncImageLoader loader;
	
	private final LoadTask task;
	
	public LoadTaskRunnable(AsyncImageLoader loader, LoadTask task) {
		this.loader = loader;
		this.task = task;
	}
	
	@Override
	public final void run() {
		// 缓存数据
        final DiskImageCache cache = DiskImageCache.getInstance();
        
        // With no callback there is nobody to report to, so nothing is loaded.
        if (task == null || task.callback == null) {
            return;
        }
        
        String datasrc = null;
    	Uri uri;
    	
    	if (loader.useDirectUrl) {
    		datasrc = task.url;
    	} else {
    		uri = Uri.parse(task.url);
    		if (!cache.isCached(uri)) {
    			cache.prefetch(uri);
    		}
    		// Returned even when the download failed; decoding then yields null.
    		datasrc = cache.getCachePath(uri);
    	}
    	
    	Bitmap bitmap = null;
    	
    	// Decode exceptions are swallowed, so the callback still fires with a null bitmap.
    	try {
    		if (loader.fitToBounds) {
    			bitmap = BitmapUtils.decodeSquareBitmap(datasrc, loader.width, loader.height);
    		} else {
    			bitmap = BitmapUtils.decodeSampledBitmap(datasrc, loader.width, loader.height);
    		}
    	} catch (Exception e) {
    		// 忽略解码异常
    	}
    	
    	// 检查线程是否被中断
    	if (Thread.currentThread().isInterrupted()) {
    		// Frees the bitmap because no callback will receive it.
    		if (bitmap != null) {
    			bitmap.recycle();
    		}
    		return;
    	}
    	
    	// Runs on the pool thread, not the caller's thread.
    	task.callback.onBitmapLoaded(task.url, bitmap);
	}
}
