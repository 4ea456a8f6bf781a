/*
 * Checks the server for a newer APK in the background and reacts on the UI thread with a toast or
 * an update dialog. doInBackground only fetches the ApkUpdateBean; a failure is kept in error and
 * null is returned, so onPostExecute decides from error and the bean together. notifyUser marks a
 * check the user asked for: it enables the status toasts and shows the optional dialog even for a
 * version already offered.
 */
package com.belvodex.menu.business.update;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.belvodex.menu.R;
import com.belvodex.menu.beans.ApkUpdateBean;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.common.VersionUtils;
import com.belvodex.menu.ui.views.CommonDialog;
import com.dortefen.android.lib.util.commons.AppEnvironment;
import com.dortefen.android.lib.util.commons.PreferenceUtil;
import com.dortefen.android.lib.util.commons.ServiceException;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

public final class UpdateCheckTask extends AsyncTask<Object, Void, Object> {
    private Exception error;
    /**
     * Package-visible because both dialog listeners read it to track events and start the download
     * service.
     */
    Activity activity;
    private String appCode;
    private String appSecret;
    private boolean notifyUser;
    private String productId;

    public UpdateCheckTask(Activity activity, boolean notifyUser) {
        this.activity = activity;
        this.notifyUser = notifyUser;
        this.appSecret = AppEnvironment.appSecret;
        this.appCode = AppEnvironment.appCode;
        this.productId = this.activity.getResources().getString(R.string.dumpcatcher_product_id);
    }

    private ApkUpdateBean fetchUpdate() {
        try {
            return ServiceLocator.getAccountService().checkApkUpdate(this.appCode, this.productId, this.appSecret);
        } catch (Exception ex) {
            this.error = ex;
            return null;
        }
    }

    @Override
    protected final Object doInBackground(Object[] prams) {
        return fetchUpdate();
    }

    @Override
    protected final void onPostExecute(Object result) {
        ApkUpdateBean bean = (ApkUpdateBean) result;
        // Any error, a null bean or a finishing activity falls through to the error toast branch,
        // which shows only when notifyUser is set.
        if (this.error == null && bean != null && !this.activity.isFinishing()) {
            // An update is offered only for infocode "0" with a non-empty path; infocode "1" means
            // the current version is already the latest, and any other code reports a failed
            // check.
            if (!"0".equals(bean.getInfocode()) || TextUtils.isEmpty(bean.getPath())) {
                if ("1".equals(bean.getInfocode())) {
                    if (this.notifyUser) {
                        Toast.makeText(this.activity, "当前版本已经是最新版本", Toast.LENGTH_SHORT).show();
                    }
                } else if (this.notifyUser) {
                    Toast.makeText(this.activity, "检查更新失败，请检查网络", Toast.LENGTH_SHORT).show();
                }
            } else if ("0".equals(bean.getIsForce())) {
                String newVersion = bean.getVersionnumber();
                // The offered version is remembered under "version_check_update", so an automatic
                // check skips the dialog unless VersionUtils.isNewVersion accepts the server
                // version against that stored value; an empty title falls back to a default "new
                // version found" text.
                if (VersionUtils.isNewVersion(PreferenceUtil.getString(this.activity, "version_check_update"), newVersion) || this.notifyUser) {
                    PreferenceUtil.putString(this.activity, "version_check_update", newVersion);
                    String title = bean.getTitle();
                    if (TextUtils.isEmpty(title)) {
                        title = "发现一个新版本";
                    }
                    CommonDialog commonDialog = new CommonDialog(this.activity, bean.getPromptText(), R.string.dialog_btn_confirm, R.string.dialog_btn_cancel, title);
                    commonDialog.setTwoButtonListener(new DownloadConfirmListener(this, bean.getPath()));
                    commonDialog.show();
                }
            } else if ("1".equals(bean.getIsForce())) {
                CommonDialog forceDialog = new CommonDialog(this.activity, bean.getPromptText(), R.string.dialog_btn_confirm);
                forceDialog.setSingleButtonListener(new ForceUpdateListener(this, bean.getPath()));
                forceDialog.setCancelable(false);
                forceDialog.show();
            }
        } else if (this.notifyUser) {
            Activity activity = this.activity;
            Exception ex = this.error;
            // Every error type ends in the same "network connection failed, please retry" toast;
            // only the duration can differ.
            if ((ex instanceof SocketTimeoutException) || (ex instanceof SocketException) || (ex instanceof IOException)) {
                Toast.makeText(activity, "网络连接失败，请重试。", Toast.LENGTH_SHORT).show();
            } else if (ex instanceof ServiceException) {
                // len becomes 1, Toast.LENGTH_LONG, when the ServiceException carries a message,
                // and stays 0, Toast.LENGTH_SHORT, otherwise.
                int len = 0;
                if (ex.getMessage() != null) {
                    ex.getMessage();
                    len = 1;
                }
                Toast.makeText(activity, "网络连接失败，请重试。", len).show();
            } else {
                Toast.makeText(activity, "网络连接失败，请重试。", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
