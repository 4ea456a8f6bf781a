/*
 * Handles the single button of the forced update dialog: it logs a "main_version" event with value
 * "1", shows a short "download starting, please wait" toast and starts DownLoadAPKService with the
 * APK path in the "apk_down_path" extra.
 */
package com.belvodex.menu.business.update;

import android.content.Intent;
import android.widget.Toast;

import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.service.DownLoadAPKService;
import com.belvodex.menu.ui.views.SingleButtonListener;

final class ForceUpdateListener implements SingleButtonListener
{
    final UpdateCheckTask owner;
    final String apkPath;

    ForceUpdateListener(UpdateCheckTask owner, String apkPath)
    {
        this.owner = owner;
        this.apkPath = apkPath;
    }

    @Override
    public final void onSingleClick()
    {
        EventTracker.trackEvent(this.owner.activity, "main_version", "1");
        Toast.makeText(this.owner.activity, "开始下载中...，请稍等", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(this.owner.activity, DownLoadAPKService.class);
        intent.putExtra("apk_down_path", this.apkPath);
        this.owner.activity.startService(intent);
    }
}
