/*
 * Shows a confirm and cancel dialog offering to download a new version. The "url" extra goes to
 * the confirm listener, and cancelling is handled by a separate listener.
 */
package com.belvodex.menu.ui.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.belvodex.menu.R;
import com.belvodex.menu.ui.views.CommonDialog;

public class UpdateDialogActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = this.getIntent();
		String url = intent.getStringExtra("url");

		CommonDialog dialog = new CommonDialog(this, "是否下载最新版本",
				R.string.dialog_btn_confirm, R.string.dialog_btn_cancel, "提示");

		dialog.setTwoButtonListener(new DownloadConfirmListener(this, url));
		dialog.setOnCancelListener(new UpdateDialogCancelListener(this));
		dialog.show();
	}
}
