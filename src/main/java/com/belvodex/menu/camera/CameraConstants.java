/*
 * Camera folder name and path. folderPath is built once when the class loads, so reassigning
 * folderName later leaves it unchanged.
 */
package com.belvodex.menu.camera;

import com.dortefen.android.lib.util.commons.StoragePaths;

/**
 * 相机中的常量
 */
public final class CameraConstants {
    public static String folderName = "appcamera";
    public static String folderPath = StoragePaths.basePath + "/" + folderName;
}
