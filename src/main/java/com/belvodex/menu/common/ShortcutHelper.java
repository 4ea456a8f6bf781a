package com.belvodex.menu.common;

import android.app.Activity;
import android.content.Intent;

import com.belvodex.menu.R;

/**
 * Puts the app on the home screen.
 */
public final class ShortcutHelper {

    private ShortcutHelper() {
    }

    /**
     * Asks the launcher for one shortcut named app_name with the app icon that opens the given
     * (launcher) activity. The launcher skips it when the shortcut already exists.
     */
    public static void create(Activity activity) {
        Intent launch = new Intent(Intent.ACTION_MAIN);
        launch.addCategory(Intent.CATEGORY_LAUNCHER);
        launch.setClass(activity, activity.getClass());
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, activity.getString(R.string.app_name));
        shortcut.putExtra("duplicate", false);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(activity, R.drawable.icon));
        activity.sendBroadcast(shortcut);
    }
}
