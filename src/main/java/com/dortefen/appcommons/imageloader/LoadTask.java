package com.dortefen.appcommons.imageloader;

/**
 * 图片加载的请求信息.
 */
final class LoadTask {
	/** The url of the image to load. */
	String url;
	
	/** The callback method to handle the response. */
	UrlBitmapCallback callback;
	
	/** 请求的图片大小 */
	int size;
	
	/**
	 * With a null callback, the runnable skips the load entirely.
	 */
	LoadTask(String url, UrlBitmapCallback callback, int size) {
		this.url = url;
		this.callback = callback;
		this.size = size;
	}
}
