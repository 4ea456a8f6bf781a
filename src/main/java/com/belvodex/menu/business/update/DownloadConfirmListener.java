/*
 * Handles the two buttons of the optional update dialog. Confirm logs a "main_version" event with
 * value "3", shows a short toast saying the download is starting, and starts DownLoadAPKService
 * with the APK path in the "apk_down_path" extra; cancel only logs the event with value "2".
 */
package com.belvodex.menu.business.update;

import android.content.Intent;
import android.widget.Toast;

import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.service.DownLoadAPKService;
import com.belvodex.menu.ui.views.TwoButtonListener;

final class DownloadConfirmListener implements TwoButtonListener
{
    final UpdateCheckTask owner;
    final String apkPath;

    DownloadConfirmListener(UpdateCheckTask owner, String apkPath)
    {
        this.owner = owner;
        this.apkPath = apkPath;
    }

    @Override
    public final void onLeftClick()
    {
        EventTracker.trackEvent(this.owner.activity, "main_version", "3");
        Toast.makeText(this.owner.activity, "开始下载中...，请稍等", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(this.owner.activity, DownLoadAPKService.class);
        intent.putExtra("apk_down_path", this.apkPath);
        this.owner.activity.startService(intent);
    }

    @Override
    public final void onRightClick()
    {
        EventTracker.trackEvent(this.owner.activity, "main_version", "2");
    }
}
