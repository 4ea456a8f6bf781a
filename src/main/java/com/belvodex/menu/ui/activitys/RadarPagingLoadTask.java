/*
 * Loads one page of nearby dishes for RadarDishesActivity in the background and updates the radar,
 * the loading view and the paged list from the result. onPreExecute starts the radar scan for the
 * first page. loadPage fetches the page and takes at least 300 ms. onPostExecute stops any scan
 * timer, then branches on the status string.
 */
package com.belvodex.menu.ui.activitys;

import android.view.View;

import com.belvodex.menu.Application;
import com.belvodex.menu.beans.RadarPagingDishListBean;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.common.task.BaseAsyncTask;
import com.dortefen.android.lib.util.commons.ServiceException;
import com.dortefen.appcommons.exception.ResponseException;

import java.io.IOException;
import java.util.Calendar;

final class RadarPagingLoadTask extends BaseAsyncTask {
    final RadarDishesActivity activity;
    /**
     * Page number, where page 1 is the first page. Page 1 uses the full-screen loading and radar
     * views; later pages use the list footer.
     */
    int page;

    public RadarPagingLoadTask(RadarDishesActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    private RadarPagingDishListBean loadPage() {
        activity.loadStartTime = Calendar.getInstance().getTimeInMillis();
        RadarPagingDishListBean bean = null;
        try {
            if (false) {
                throw (ResponseException) null;
            }
            if (false) {
                throw (IOException) null;
            }
            // Requests the page with a fixed page size of "20" at the app's current latitude and
            // longitude.
            bean = ServiceLocator
                    .getOrderService()
                    .getRadarDishes(
                            Application.getAppServices().getLocationInfo()
                                    .getLatitude(),
                            Application.getAppServices().getLocationInfo()
                                    .getLongitude(),
                            String.valueOf(page), "20");

        } catch (ResponseException e) {
            // The caught exceptions leave bean null, which onPostExecute shows as a network error.
            e.toString();
        } catch (ServiceException e) {
            e.toString();
        } catch (IOException e) {
            e.toString();
        }

        long l = Calendar.getInstance().getTimeInMillis() - activity.loadStartTime;
        // keep the radar animation visible for at least 300 ms
        if (300L > l) {
            try {
                // Example: a request that took 50 ms sleeps 250 ms.
                Thread.sleep(300L - l);

            } catch (Exception e) {

            }
        }
        return bean;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return loadPage();
    }

    @Override
    protected final void onPreExecute() {

        // Only page 1 shows the radar and starts its scan animation. The scan timer starts only
        // when none exists, so a repeated first-page load does not create a second timer.
        if (page == 1) {
            activity.radarLayout.setVisibility(View.VISIBLE);
            activity.startScanAnimation();
            if (activity.timer == null) {
                activity.startScanTimer();
            }
        }
    }

    @Override
    protected final void onPostExecute(Object result) {

        RadarPagingDishListBean bean = (RadarPagingDishListBean) result;
        // A live timer means the radar is showing: it is hidden, its points are cleared, and the
        // timer is cancelled and then released through clearTimer.
        if (activity.timer != null) {
            activity.radarLayout.setVisibility(View.GONE);
            activity.clearRadarPoints();
            activity.timer.cancel();
            activity.clearTimer();
        }

        // A null bean or status "2" is a network error, and status "1" means no dishes were found.
        // Page 1 shows these in the loading view and later pages as a footer error. Both log "2".
        if ((bean == null)
                || ("2".equals(bean.getStatus()))) {
            if (page == 1) {
                activity.loadingView.showNetworkError();
            } else {
                activity.pagingListView.showFooterError();
            }
            EventTracker.trackEvent(activity.getBaseContext(),
                    "radar_disheslist_in", "2");
        } else if ((bean != null)
                && ("1".equals(bean.getStatus()))) {
            if (page == 1) {
                activity.loadingView.showError("小番对你附近的馆子还不熟，没有发现好吃哒!",
                        false, "");
            } else {
                activity.pagingListView.showFooterError();
            }
            EventTracker.trackEvent(activity.getBaseContext(),
                    "radar_disheslist_in", "2");
        } else if ((bean != null)
                && ("0".equals(bean.getStatus()))) {
            EventTracker.trackEvent(activity.getBaseContext(),
                    "radar_disheslist_in", "1");
            if (page == 1) {
                activity.loadingView.hide();
            } else {
                activity.pagingListView.completeFooterLoading();
            }
            activity.adapter.addItems(bean
                    .getSurroundfoodlist());
            // The footer stays enabled only while iflastpage is "0", so paging stops after the
            // last page.
            activity.pagingListView.setFooterEnabled(bean
                    .getIflastpage().equals("0"));
        }
    }
}
