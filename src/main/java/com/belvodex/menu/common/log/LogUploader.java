package com.belvodex.menu.common.log;

import android.content.Context;
import android.content.Intent;

import com.belvodex.menu.service.ActionLogService;
import com.dortefen.android.lib.util.commons.StoragePaths;
import com.dortefen.android.lib.util.file.FormFile;
import com.dortefen.android.lib.util.http.MultipartPoster;
import com.dortefen.base.log.AppLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes the user action log through ActionLogService and uploads it to the log server. The log
 * being written is moved to a pending file before it is sent, and a pending file is deleted once
 * the server took it.
 */
public class LogUploader {

    private static final String TAG = "LogUploader";

    private static String uploadUrl;

    /** Starts the service that uploads the action log to url. */
    public static void start(Context context, boolean enterApp, String url) {
        Intent intent = new Intent(context, ActionLogService.class);
        intent.putExtra("action_name", "actionlog_send");
        intent.putExtra("actionlog_send_enter_app", enterApp);
        intent.putExtra("action_url", url);
        context.startService(intent);
    }

    public static void upload(Context context, boolean enterApp, String url) {
        start(context, enterApp, url);
    }

    /** Has the service append one action line (name first, then its arguments). */
    public static void writeLog(Context context, String[] args) {
        Intent intent = new Intent(context, ActionLogService.class);
        intent.putExtra("content", args);
        context.startService(intent);
    }

    public static void setUploadUrl(String url) {
        uploadUrl = url;
    }

    /** Sends the log written so far, then any pending one. Runs on the caller's thread. */
    public static void upload(Context context, boolean enterApp) {
        File log = new File(StoragePaths.actionLogPath);
        File pending = pendingFile();
        if (log.length() > 0 && !pending.exists()) {
            log.renameTo(pending);
        }
        send(context, pending, enterApp);
    }

    /** Sends a log left pending by an earlier upload. */
    public static void uploadPending(Context context) {
        send(context, pendingFile(), false);
    }

    private static File pendingFile() {
        return new File(StoragePaths.actionLogPath + ".pending");
    }

    private static void send(Context context, File file, boolean enterApp) {
        if (uploadUrl == null || !file.exists() || file.length() == 0) {
            return;
        }
        try {
            byte[] bytes = new byte[(int) file.length()];
            FileInputStream in = new FileInputStream(file);
            try {
                int read = 0;
                while (read < bytes.length) {
                    int n = in.read(bytes, read, bytes.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
            } finally {
                in.close();
            }
            Map<String, String> params = new HashMap<String, String>();
            params.put("enter_app", String.valueOf(enterApp));
            MultipartPoster.post(uploadUrl, params,
                    new FormFile(file.getName(), bytes, file.getName(), "text/plain", "file"), context);
            file.delete();
        } catch (IOException e) {
            AppLog.warn(TAG, "log upload failed: " + e.getMessage());
        } catch (RuntimeException e) {
            AppLog.warn(TAG, "log upload failed: " + e.getMessage());
        }
    }
}
