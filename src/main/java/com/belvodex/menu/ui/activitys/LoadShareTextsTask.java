/*
 * Background task that fetches the share texts for one record id through the log service, then
 * replaces the rows in the activity's shareLayout with them on the UI side.
 */
package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.R;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.common.task.BaseAsyncTask;

import java.util.List;

/**
 * 加载分享文本
 */
final class LoadShareTextsTask extends BaseAsyncTask {

    final EditDishesActivity activity;

    LoadShareTextsTask(EditDishesActivity activity) {
        super();
        this.activity=activity;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // Expects a String array whose first element is the id, as UploadOrderTask passes it; no
        // arguments yields null.
        String args[] = (String[]) params;
        if (args != null && args.length > 0){
            return ServiceLocator.getLogService().getOcrHistory(args[0]);
        } else {
            return null;
        }
    }

    @Override
    protected final void onPostExecute(Object result) {
        List list = (List) result;
        if (list != null && list.size() > 0) {
            activity.shareDates = list;
            activity.loadingView.hide();
            activity.shareLayout.removeAllViews();
            activity.shareLayout.post(new AddShareItemsRunnable(this, list));
        } else if (activity.firstLoad) {
            activity.loadingView.showErrorRes(R.string.public_loading_msg_error);
        }
    }
}
