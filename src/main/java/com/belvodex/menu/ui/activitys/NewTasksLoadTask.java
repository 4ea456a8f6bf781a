/*
 * Fetches one page of nearby restaurants for the new-tasks list, 20 per page, using the app's
 * current location and user id. It appends each page to activity.restaurants and advances
 * activity.page. Page 1 hides the full-screen loading view, while later pages end the footer's
 * loading state. The status field picks the outcome: 0 is data, 1 is no data, and 2 or a null
 * result is an error. Each of these outcomes logs "mycenter_task_new_in" with "1" or "2".
 */
package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.Application;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.LocationRestaurantBean;
import com.belvodex.menu.business.LocationInfo;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.common.task.BaseAsyncTask;

final class NewTasksLoadTask extends BaseAsyncTask {
    final PersonNewTasksListActivity activity;
    NewTasksLoadTask(PersonNewTasksListActivity activity) {

        this.activity = activity;

    }

    @Override
    protected Object doInBackground(Object[] params) {

        LocationRestaurantBean result = null;
        LocationInfo location = Application.getAppServices().getLocationInfo();

        try {
            // The page index and page size are sent as strings. Any exception is printed and
            // leaves result null, which onPostExecute shows as an error.
            result = ServiceLocator.getUserService().fetchNearbyUgcRestaurants(location.getLatitude(), location.getLongitude(),
                    location.getCityId(), String.valueOf(activity.page), String.valueOf(20), Application.getCurrentUser().getUserid());


        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected void onPostExecute(Object o) {

        LocationRestaurantBean result = (LocationRestaurantBean) o;
        // A status other than 0, 1 or 2 falls through without touching any view.
        if (result != null && result.getStatus() != 2) {

            if (result.getStatus() == 0) {

                EventTracker.trackEvent(activity.getBaseContext(), "mycenter_task_new_in", "1");

                if (activity.page == 1) {

                    activity.loadingView.hide();

                } else {

                    activity.listView.completeFooterLoading();
                }

                // 地址的tips
                activity.tipsView.setText(result.getAlertmsg());

                // Rows accumulate across pages, and the adapter is handed the whole list each
                // time.
                activity.restaurants.addAll(result.getRestaurantinfolist());
                activity.restaurantAdapter.setRestaurants(activity.restaurants);
                activity.restaurantAdapter.notifyDataSetChanged();

                // The footer stays enabled until the server flags the last page. page is
                // incremented only after a successful load, so a failed load asks for the same
                // page next time.
                activity.listView.setFooterEnabled(result.isIflastpage()?false:true);
                activity.page++;
            } else if (result.getStatus() == 1){
                EventTracker.trackEvent(activity.getBaseContext(), "mycenter_task_new_in", "2");
                activity.loadingView.showErrorRes(R.string.person_tasks_new_nodata_tips);
                activity.listView.showFooterError();
            }
        } else {
            EventTracker.trackEvent(activity.getBaseContext(), "mycenter_task_new_in", "2");
            activity.loadingView.showDefaultError(true);
            activity.listView.showFooterError();
        }
    }
}
