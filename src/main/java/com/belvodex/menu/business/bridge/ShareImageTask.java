/*
 * Loads a share image off the main thread, then shares it to WeChat. A loading dialog is shown
 * before loading starts, and the share runs only if that dialog is still showing when the bitmap
 * arrives.
 */
package com.belvodex.menu.business.bridge;

import android.app.Activity;
import android.graphics.Bitmap;

import com.belvodex.menu.R;
import com.belvodex.menu.business.WeChatShareHelper;
import com.belvodex.menu.common.DiskCachedBitmapLoader;
import com.belvodex.menu.common.task.BaseAsyncTask;
import com.belvodex.menu.ui.views.CommonDialog;

final class ShareImageTask extends BaseAsyncTask {
    final ShareAction owner;
    private CommonDialog loadingDialog;
    private Activity activity;
    private ShareData shareData;
    /**
     * Holds the timeline flag from ShareAction.shareWithImage, which is passed as-is to
     * WeChatShareHelper.shareToWeChat.
     */
    private boolean shareToFriends;

    public ShareImageTask(ShareAction owner, Activity activity, ShareData shareData, boolean shareToFriends) {
        this.owner = owner;
        this.activity = activity;
        this.shareData = shareData;
        this.shareToFriends = shareToFriends;
        loadingDialog = new CommonDialog(activity, R.string.public_loading_msg_default, R.string.dialog_btn_cancel);
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return DiskCachedBitmapLoader.loadBitmap(shareData.getImg());
    }

    @Override
    protected void onPreExecute() {
        loadingDialog.show();
    }

    @Override
    protected void onPostExecute(Object o) {
        Bitmap bitmap = (Bitmap) o;
        // If the dialog was closed while loading, the loaded bitmap is dropped and nothing is
        // shared.
        if (loadingDialog.isShowing()) {
            WeChatShareHelper.shareToWeChat(activity, shareData.getTitle(), shareData.getContent(), shareToFriends, bitmap);
            loadingDialog.dismiss();
        }
    }
}
