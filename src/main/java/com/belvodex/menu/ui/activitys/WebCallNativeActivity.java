/*
 * Forwards the launching intent's data URI to PushActionDispatcher, then finishes at once without
 * showing any screen of its own.
 */
package com.belvodex.menu.ui.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.belvodex.menu.business.dispatch.PushActionDispatcher;

public class WebCallNativeActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = this.getIntent();
		String dataString = intent.getDataString();
		PushActionDispatcher.dispatchAction(this, dataString, false);
		finish();
	}
}
