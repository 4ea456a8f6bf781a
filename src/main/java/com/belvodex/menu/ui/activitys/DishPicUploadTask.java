/*
 * Uploads the camera activity's captured image, with its resId and dish id, through the sync
 * service and then tracks the outcome. The background result is a Boolean: success tracks code 1
 * and failure tracks code 2, both under the same event name.
 */
package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.common.task.BaseAsyncTask;

final class DishPicUploadTask extends BaseAsyncTask {
    final DishDetailCameraActivity activity;

    DishPicUploadTask(DishDetailCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // reportDish receives an UploadCallback bound to this task.
        return ServiceLocator.getSyncService().reportDish(activity.imagePath, activity.resId,
                String.valueOf(activity.dishId),new UploadCallback(this));
    }

    @Override
    protected void onPostExecute(Object result) {
        boolean success = (Boolean) result;
        if (success) {
            EventTracker.trackEvent(activity.appContext,"dish_pic_uploadcubmit","1");
        }else{
            EventTracker.trackEvent(activity.appContext,"dish_pic_uploadcubmit","2");
        }
    }

}
