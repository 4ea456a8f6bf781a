/*
 * Mutable copy of one camera's facing and sensor orientation, filled in by CameraHolder.
 */
package com.belvodex.menu.common.camera;

public final class CameraDeviceInfo {
    public int facing;
    public int orientation;
}
