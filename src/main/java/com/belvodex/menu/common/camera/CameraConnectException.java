/*
 * Checked exception wrapping the runtime failure raised when a camera connection fails.
 */
package com.belvodex.menu.common.camera;

public final class CameraConnectException extends Exception {
	public CameraConnectException(final Throwable exception) {
		super(exception);
	}
}
