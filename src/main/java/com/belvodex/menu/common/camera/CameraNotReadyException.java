/*
 * Checked exception carrying no message or cause.
 */
package com.belvodex.menu.common.camera;

public final class CameraNotReadyException extends Exception {
    public CameraNotReadyException() {
    }
}
