package com.dortefen.android.lib.usertrace;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.belvodex.menu.common.log.LogUploader;
import com.dortefen.base.log.AppLog;
import com.dortefen.android.lib.util.device.DeviceInfo;
import com.dortefen.android.lib.util.file.FileUtils;
import com.dortefen.android.lib.util.commons.CommonApplication;
import com.dortefen.android.lib.util.commons.StoragePaths;
import com.dortefen.android.lib.util.commons.PreferenceUtil;
import com.dortefen.android.lib.util.commons.LogTags;

import java.io.IOException;
import java.net.URLEncoder;

/**
 * 异步产生记录日志文件
 * 
 * 
 */
public class ActionLogService extends IntentService {
	private static final String logTag = LogTags.makeLogTag(ActionLogService.class);
	private final String logFilePath;
	
	private static String valueOrDash(String v) {
		if (TextUtils.isEmpty(v))
			return "-";
		return v;
	}

	public ActionLogService() {
		super("ActionLogService");
		this.logFilePath = CommonApplication.dataDir + "/actionlog.txt";
	}

	private void writeActionLog(String... contents) {
		if (contents == null || contents.length <= 0)
			return;
		StringBuilder sb = new StringBuilder();
		sb.append(String.valueOf(System.currentTimeMillis())).append("|");
		// contents自身拼接的内容
		if (contents.length == 1) {
			sb.append(contents[0]).append(",");
		} else if (contents.length > 0) {
			sb.append(contents[0]).append(":");
			for (int i = 1; i < contents.length; i++) {
				sb.append(contents[i]);
				if (i != contents.length - 1) {
					sb.append("+");
				}
			}
			sb.append(",");
		}
		AppLog.debug(logTag, "actionLog " + sb);
		try {
			String linetext = URLEncoder.encode(sb.toString(), "utf-8");
			FileUtils.appendToFile(this.logFilePath, linetext);
		} catch (IOException e) {
			AppLog.error(logTag, e.getMessage(), e);
		}

	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			String actionName = intent.getStringExtra("action_name");
			if ("actionlog_send".equalsIgnoreCase(actionName)) {
				boolean enterAppSend = intent.getBooleanExtra(
						"actionlog_send_enter_app", false);
				String actionLogUrl = intent.getStringExtra("action_url");
				LogUploader sender = new LogUploader();
				if (!TextUtils.isEmpty(actionLogUrl)) {
					LogUploader.setUploadUrl(actionLogUrl);
				}
				LogUploader.upload(getApplicationContext(), enterAppSend);
			} else if ("actionlog_write_bundle".equalsIgnoreCase(actionName)) {
				
				Bundle bundle = intent.getBundleExtra("bundle_content");
				
				String devid = DeviceInfo.getDeviceId(this);
				String cate = bundle.getString("actionlog_cate");
				String uid = PreferenceUtil.getString(this, "USERID");
				String location = bundle.getString("actionlog_address");
				String pageType = bundle.getString("actionlog_pagetype");
				String requestID = bundle.getString("actionlog_request");
				String trackurl = bundle.getString("actionlog_trackurl");
				String operate = bundle.getString("actionlog_operate");
				long time = System.currentTimeMillis();
				
				StringBuffer sb = new StringBuffer();
				sb.append(valueOrDash(devid)).append("\u0001")
						.append(valueOrDash(uid)).append("\u0001")
						.append("YOUR_APP_ID").append("\u0001")
						.append("2,6_all").append("\u0001")
						.append("v1.0.1").append("\u0001")
						.append(valueOrDash(String.valueOf(time))).append("\u0001")
						.append(valueOrDash(cate)).append("\u0001")
						.append(valueOrDash(location))
						.append("\u0001").append("-")
						.append("\u0001")
						.append(valueOrDash(pageType))
						.append("\u0001")
						.append(valueOrDash(requestID))
						.append("\u0001")
						.append(valueOrDash(trackurl))
						.append("\u0001").append("-")
						.append("\u0001")
						.append(valueOrDash(operate));
				String content = sb.toString().trim();
				AppLog.debug("debug_actionlog",
						"writelog content** " + content);
				AppLog.debug("new_actionlog", content);
				
				if(!TextUtils.isEmpty(content)){
					try {
						String encode = URLEncoder.encode(content, "utf-8");
						StringBuffer sbfile = new StringBuffer();
				        sbfile.append(encode).append("\r\n");
				        //写入文件
				        FileUtils.appendToFile(StoragePaths.actionLogPath, sbfile.toString());
					} catch (IOException e) {
						AppLog.error(logTag, e.getMessage(), e);
					}
				}
				
			} else if ("actionlog_send_process"
					.equalsIgnoreCase(actionName)) {
				
				LogUploader sender = new LogUploader();
				LogUploader.uploadPending(getApplicationContext());
			}else {
				writeActionLog(intent.getStringArrayExtra("content"));
			}
		} catch (Exception e) {
			AppLog.debugError(logTag, "onHandleIntent" + e.getMessage(), e);
		}
	}
}
