/*
 * Holds image requests in a list that a single worker thread, started on the first enqueue, takes
 * from in FIFO order. The list is both the lock and the wait/notify monitor shared with
 * QueueWorker.
 */
package com.dortefen.appcommons.imageloader;

import java.util.ArrayList;

public final class ImageRequestQueue implements RequestQueue {
	ArrayList<QueuedRequest> requests = new ArrayList<QueuedRequest>();
	
	/**
	 * Read by QueueWorker when decoding; this class never assigns them or downsample.
	 */
	int maxWidth, maxHeight;
	
	boolean downsample;
	
	boolean stopped;
	
	private Thread thread;

	/**
	 * 增加一个请求到队列中
	 */
	@Override
	public final void enqueue(String url, BitmapCallback listener, int size) {
		// Once stopped is true, new requests are dropped silently.
		if (stopped) {
			return;
		}

		if (thread == null && thread == null) {
			stopped = false;
			thread = new Thread(new QueueWorker(this));
			thread.setName("image-loader");
			thread.start();
		}

		synchronized (requests) {
			QueuedRequest req = new QueuedRequest(url, listener, size);
			requests.add(req);
			// Wakes the worker waiting on the empty list.
			requests.notifyAll();
		}
	}

	/**
	 * 返回并清除所有待处理请求
	 */
	@Override
	public final int[] drainSizes() {
		// Copies sizes in queue order, then clears the list; drained listeners are never called.
		// Queued sizes 64 and 128 return [64, 128].
		int[] results;
		synchronized (requests) {
			int requestsSize = requests.size();
			results = new int[requestsSize];
			for (int i = 0; i < requestsSize; ++i) {
				results[i] = requests.get(i).size;
			}
			requests.clear();
		}
		return results;
	}
}
