/*
 * Binder given to bound clients so they can reach the running UgcUploadPictureService through
 * getService.
 */
package com.belvodex.menu.service;

import android.os.Binder;

public final class UgcUploadBinder extends Binder {
	final UgcUploadPictureService service;

	public UgcUploadBinder(UgcUploadPictureService service) {
		super();
		this.service = service;
	}

	public final UgcUploadPictureService getService() {
		return service;
	}
}
