/*
 * Reports whether a package name is installed by asking PackageManager for its application info.
 * The lookup's NameNotFoundException becomes false.
 */
package com.belvodex.menu.common;

import android.content.Context;
import android.content.pm.PackageManager;

// 检测程序是否已安装
public final class PackageUtils {

    public static boolean isPackageInstalled(Context context, String pkg) {

        PackageManager pm = context.getPackageManager();

        boolean installed = false;

        try {
            pm.getApplicationInfo(pkg, PackageManager.GET_META_DATA);

            installed = true;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return installed;
    }
}
