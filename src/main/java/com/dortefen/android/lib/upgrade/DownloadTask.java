/*
 * Downloads the update apk on a background thread and reports back through the service's handler.
 * doInBackground takes the URL from the intent, records it in service.downloadUrl and streams the
 * response into upgrade.apk, posting PROGRESS whenever the whole percent changes. onPostExecute
 * then posts DONE with the file, or FAILED when the result is null. The task reads and writes the
 * service's fields, so the service's handler must exist before the first chunk arrives.
 */
package com.dortefen.android.lib.upgrade;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the apk named by the intent's EXTRA_URL into the service's files folder. Progress and
 * the result go to the service's handler as UpgradeHandler messages; a cancelled task sends no
 * result.
 */
final class DownloadTask extends AsyncTask<Intent, Void, File> {

    /** Intent extra holding the apk's URL. */
    static final String EXTRA_URL = "apk_down_path";

    private final UpgradeApkService service;

    DownloadTask(UpgradeApkService service) {
        this.service = service;
    }

    @Override
    protected File doInBackground(Intent... intents) {
        String url = intents[0].getStringExtra(EXTRA_URL);
        // Recorded before the empty check, so downloadUrl reflects the request even when the task
        // fails at once.
        service.downloadUrl = url;
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // getExternalFilesDir returns null when external storage is unavailable; the internal
        // files dir is used then.
        File dir = service.getExternalFilesDir(null);
        if (dir == null) {
            dir = service.getFilesDir();
        }
        // One fixed name, so each download overwrites the previous apk.
        File apk = new File(dir, "upgrade.apk");
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // Any status other than 200 gives a null result and so a FAILED message.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            int total = connection.getContentLength();
            in = connection.getInputStream();
            out = new FileOutputStream(apk);
            byte[] buffer = new byte[8192];
            long done = 0;
            int lastPercent = -1;
            int n;
            while ((n = in.read(buffer)) != -1) {
                // Checked once per chunk, so cancel(true) stops the copy within one 8 KB buffer.
                if (isCancelled()) {
                    return null;
                }
                out.write(buffer, 0, n);
                done += n;
                // Unknown length (-1) shows no progress.
                if (total > 0) {
                    // The long keeps done * 100 from overflowing; 4,096,000 of 8,192,000 bytes
                    // gives 50.
                    int percent = (int) (done * 100 / total);
                    // Only a change of whole percent posts a message, so at most 101 progress
                    // updates reach the notification.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        service.handler.obtainMessage(UpgradeHandler.PROGRESS, percent, 0).sendToTarget();
                    }
                }
            }
            return apk;
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
            close(out);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(File apk) {
        // Runs on the main thread; null covers an empty URL, a bad status and an I/O error.
        if (apk != null) {
            service.handler.obtainMessage(UpgradeHandler.DONE, apk).sendToTarget();
        } else {
            service.handler.obtainMessage(UpgradeHandler.FAILED).sendToTarget();
        }
    }

    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // Nothing left to do with a stream that fails to close.
            }
        }
    }
}
