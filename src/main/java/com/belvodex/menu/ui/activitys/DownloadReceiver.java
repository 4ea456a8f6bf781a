/*
 * Listens for sync broadcasts while the gallery waits for its images. A download success hides the
 * loading view, stops listening and reloads the gallery; a sync failure turns a loading view that
 * is still visible into an error with a retry label.
 */
package com.belvodex.menu.ui.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

final class DownloadReceiver extends BroadcastReceiver {
    final DishGalleryActivity activity;

    private DownloadReceiver(DishGalleryActivity activity) {
        this.activity = activity;
    }

    DownloadReceiver(DishGalleryActivity activity, byte unused) {
        this(activity);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 下载图片完成
        if (intent.getAction().equals("download_images_succeed")) {
            activity.hideLoading();
            activity.unregisterSyncReceiver();

            activity.loadGallery();
        } else if (intent.getAction().equals("sync_failed")) {
            // The failure is ignored unless the loading view is still on screen.
            if (activity.loadingView.getView().getVisibility() == View.VISIBLE) {
                activity.loadingView.showError("网络不给力呀", true, "再试一次");
            }
        }
    }

}
