package com.belvodex.menu.ui.activitys;

import android.content.Intent;

import com.belvodex.menu.service.DownLoadAPKService;
import com.belvodex.menu.ui.views.TwoButtonListener;

final class DownloadConfirmListener implements TwoButtonListener {
	final UpdateDialogActivity activity;
	final String apkPath;

	DownloadConfirmListener(UpdateDialogActivity activity, String apkPath) {
		this.activity = activity;
		this.apkPath = apkPath;
	}

	@Override
	public final void onLeftClick() {
		Intent intent = new Intent(activity.getBaseContext(), DownLoadAPKService.class);
		intent.putExtra("apk_down_path", apkPath);
		// A started service keeps running after this activity finishes on the next line.
		activity.startService(intent);
		activity.finish();
	}

	@Override
	public final void onRightClick() {
		activity.finish();
	}
}
