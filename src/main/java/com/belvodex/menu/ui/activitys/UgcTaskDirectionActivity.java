/*
 * Shows the task guide page for task types 1 to 3 in a web view and, when a restaurant id and name
 * were passed, a bottom bar with the restaurant name and a get-task button. start rejects other
 * types, and initViews repeats the same check before building the guide URL from
 * AppConfig.appRootDir and the type, so an unknown type leaves the page unloaded. The title is set
 * in initData.
 */
package com.belvodex.menu.ui.activitys;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.belvodex.menu.BaseActivity;
import com.belvodex.menu.R;
import com.belvodex.menu.common.AppConfig;
import com.belvodex.menu.ui.views.LoadingOverlay;
import com.belvodex.menu.ui.views.WebViewProxy;

public class UgcTaskDirectionActivity extends BaseActivity {
	private String guideUrl;
	ShowTaskTextRunnable handler;
	TextView restaurantView;
	Button taskButton;
	ReceiveTaskTask guideHelper;
	int type;
	String restaurantId;
	String restaurantName;
	private WebViewProxy webView;

	public UgcTaskDirectionActivity() {
		ShowTaskTextRunnable directionHandler = new ShowTaskTextRunnable(this);
		handler = directionHandler;
	}

	/**
	 * Any other type returns without starting anything.
	 */
	public static void start(Context context, int type, String restaurantId, String restaurantName) {
		if (type == 1 || type == 2 || type == 3) {
			Intent intent = new Intent(context, UgcTaskDirectionActivity.class);
			intent.putExtra("type", type);
			intent.putExtra("restaurant_id", restaurantId);
			intent.putExtra("restaurant_name", restaurantName);
			context.startActivity(intent);
		}
	}

	@Override
	protected final void initViews() {
		setContentView(R.layout.ugc_task_direction);
		// The overlay is stored in loadingView and handed to WebViewProxy together with the web
		// view.
		LoadingOverlay overlay = new LoadingOverlay(this, (ViewGroup) findViewById(R.id.ugc_task_direction_body));
		loadingView = overlay;
		WebView contentView = (WebView) findViewById(R.id.ugc_task_direction_content);
		LoadingOverlay overlayView = this.loadingView;
		WebViewProxy webViewProxy = new WebViewProxy(this, contentView, overlayView, null);
		this.webView = webViewProxy;
		webViewProxy.setSourcePage("main_taskreward_in");
		Intent intent = getIntent();
		String typeKey = "type";
		int typeValue = intent.getIntExtra(typeKey, 0);
		type = typeValue;
		int taskType = type;
		// Example: type 2 loads appRootDir + "/usercenter/ugctask/guide?" followed by
		// direction_params1 filled with "2".
		if ((taskType == 1) || (taskType == 2) || (taskType == 3)) {
			String baseUrl = AppConfig.appRootDir;
			String params = getString(R.string.direction_params1, String.valueOf(type));
			String url = baseUrl + "/usercenter/ugctask/guide?" + params;
			guideUrl = url;
			String logText = "WebView load url : " + guideUrl;
			WebViewProxy proxy = webView;
			String pageUrl = guideUrl;
			proxy.loadPage(pageUrl);
		}
		String nameKey = "restaurant_name";
		String name = getIntent().getStringExtra(nameKey);
		String idKey = "restaurant_id";
		String id = getIntent().getStringExtra(idKey);
		restaurantId = id;
		String currentId = restaurantId;
		boolean empty = TextUtils.isEmpty(currentId);
		// 8 is View.GONE. The bar is hidden if either extra is missing or empty, as when the
		// detail screen opens this guide with nulls.
		if ((empty) || (TextUtils.isEmpty(name))) {
			int gone = 8;
			findViewById(R.id.ugc_task_direction_bottom).setVisibility(gone);
		} else {
			restaurantName = name;
			TextView restaurantTextView = (TextView) findViewById(R.id.ugc_task_direction_restaurant);
			restaurantView = restaurantTextView;
			restaurantView.setText(name);
			Button getTaskView = (Button) findViewById(R.id.ugc_task_direction_gettask);
			taskButton = getTaskView;
			Button getTaskButton = taskButton;
			// The listener receives the same restaurant name that is shown here.
			UgcTaskReceiveClickListener getTaskClickListener = new UgcTaskReceiveClickListener(this, name);
			getTaskButton.setOnClickListener(getTaskClickListener);
		}
	}

	@Override
	protected final void initData() {
		TextView titleView = titleText;
		titleView.setText("任务指南");
	}
}
