/*
 * Runs on the IntentService worker thread and dispatches on the "action_name" extra.
 * "actionlog_send" may set the upload URL and then asks LogUploader to upload.
 * "actionlog_send_process" uploads pending logs. "actionlog_write_bundle" builds one record from
 * the device id, the stored user id, the current time and the bundle fields, URL-encodes it, and
 * appends it with CRLF to the action log file. Any other action appends the "content" string array
 * as a timestamped record. Exceptions are caught so a bad intent ends quietly.
 */
package com.belvodex.menu.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.belvodex.menu.common.log.LogUploader;
import com.dortefen.android.lib.util.commons.StoragePaths;
import com.dortefen.android.lib.util.commons.LogTags;
import com.dortefen.android.lib.util.commons.PreferenceUtil;
import com.dortefen.android.lib.util.device.DeviceInfo;
import com.dortefen.android.lib.util.file.FileUtils;

import java.io.IOException;

/**
 * 用户行为写入日志服务
 *
 */
public class ActionLogService extends IntentService {

    private static final String TAG = LogTags.makeLogTag(ActionLogService.class);

    /**
     * 写入日志: the file LogUploader uploads
     */
    private final String logFilePath = StoragePaths.actionLogPath;

    public ActionLogService() {
        super("ActionLogService");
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
    public void onStart(Intent intent, int startId) {
        try {
            // The base onStart queues the intent for onHandleIntent; any exception it throws is
            // swallowed.
            super.onStart(intent, startId);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            String actionName = intent.getStringExtra("action_name");
            // Action names match without regard to case; a null action_name falls through to the
            // writeLog branch.
            if ("actionlog_send".equalsIgnoreCase(actionName)) {
                boolean send = intent.getBooleanExtra("actionlog_send_enter_app", false);
                String url = intent.getStringExtra("action_url");
                // 待上传文件
                LogUploader logUplod = new LogUploader();
                // An empty or missing url keeps whatever upload URL LogUploader already has.
                if (!TextUtils.isEmpty(url)) {
                    LogUploader.setUploadUrl(url);
                }
                LogUploader.upload(getApplicationContext(), send);
            } else if ("actionlog_write_bundle".equalsIgnoreCase(actionName)) {
                Bundle b = intent.getBundleExtra("bundle_content");

                String equipmentId = DeviceInfo.getDeviceId(this);
                // If bundle_content is missing, b is null and this throws; the outer catch handles
                // it and nothing is written.
                String cate = b.getString("actionlog_cate");
                String userId = PreferenceUtil.getString(this, "USERID");
                String address = b.getString("actionlog_address");

                String pageType = b.getString("actionlog_pagetype");
                String request = b.getString("actionlog_request");
                String trackUrl = b.getString("actionlog_trackurl");
                String operate = b.getString("actionlog_operate");

                StringBuffer sb = new StringBuffer();
                // Fields appear in this order: device id, user id, time in milliseconds, cate,
                // address, page type, request, track URL, operate. Null or empty values become
                // "-".
                sb.append(valueOrDash(equipmentId)).append("")
                        .append(valueOrDash(userId)).append("")
                        .append(valueOrDash(String.valueOf(System.currentTimeMillis())))
                        .append("").append(valueOrDash(cate)).append("")
                        .append(valueOrDash(address)).append("").append(valueOrDash(pageType))
                        .append("").append(valueOrDash(request)).append("")
                        .append(valueOrDash(trackUrl)).append("").append(valueOrDash(operate));
                String content = sb.toString().trim();
                String TAG = "writelog content** " + content;
                if (!TextUtils.isEmpty(content)) {
                        try {
                            // The whole record is URL-encoded as UTF-8, so any line breaks inside
                            // fields become %0D%0A and each record stays on the single line ended
                            // by the appended CRLF.
                            content = java.net.URLEncoder.encode(content, "utf-8");
                            StringBuffer strBuf = new StringBuffer();
                            strBuf.append(content).append("\r\n");
                            FileUtils.appendToFile(StoragePaths.actionLogPath, strBuf.toString());
                        } catch (IOException e) {
                            e.getMessage();
                        }

                }
            } else if ("actionlog_send_process".equalsIgnoreCase(actionName)) {
                LogUploader logUplod = new LogUploader();
                LogUploader.uploadPending(getApplicationContext());
            } else {
                writeLog(intent.getStringArrayExtra("content"));
            }
        } catch (Exception e) {
            String TAG = "onHandleIntent" + e.getMessage();
        }
    }

    /**
     * 写日志作为调试余迹
     */
    private void writeLog(String... content) {
        // A null or empty array writes nothing.
        if (content == null || content.length <= 0) {
            return;
        }
        String current = String.valueOf(System.currentTimeMillis());

        StringBuilder ret = new StringBuilder();
        ret.append(current).append("|");
        // One item gives time|item, and several give time|first:second+third, all before encoding;
        // for example, {"a","b","c"} becomes <time>|a:b+c,.
        if (content.length == 1) {
            ret.append(content[0]).append(",");
        } else if (content.length > 0) {
            ret.append(content[0]).append(":");
            for (int i = 1; i < content.length; i++) {
                ret.append(content[i]);
                if (i != content.length - 1) {
                    ret.append("+");
                }
            }
            ret.append(",");
        }
        String TAG = "actionLog " + ret;
        try {
            String s = java.net.URLEncoder.encode(ret.toString(), "utf-8");
            // Unlike the bundle branch, no line terminator is appended here, so records are
            // separated only by their trailing comma.
            FileUtils.appendToFile(logFilePath, s);
        } catch (IOException e) {
            e.getMessage();
        }

    }

    /**
     * TextUtils.isEmpty treats null and the empty string alike, so both become "-".
     */
    private static String valueOrDash(String target) {
        return TextUtils.isEmpty(target) ? "-" : target;
    }
}
