/*
 * Worker loop that takes items from the service's task queue and uploads each by sequence until
 * the service state becomes 3, then stops the service.
 */
package com.belvodex.menu.service;

final class PictureUploadRunnable implements Runnable {
	final UgcUploadPictureService service;
	
    PictureUploadRunnable(UgcUploadPictureService service){
    	this.service = service;
    }
	

	@Override
	public final void run() {
		// 3 表示服务已停止
		while (service.state.intValue() != 3) {
			
			PictureUploadItem uploadItem = null;
			synchronized(service.taskQueue){
				uploadItem = (PictureUploadItem) service.taskQueue.poll();
				if (uploadItem == null) {
					try {
						// Releases the lock until a producer notifies taskQueue; state 3 is only
						// seen after this wait returns.
						service.taskQueue.wait();
					} catch (InterruptedException ex) {
						continue;
					}
				}
				
			}
			
			if (uploadItem != null)
				UgcUploadPictureService.uploadTask(service, uploadItem.sequence);
		}
		service.stopSelf();
	}
}
