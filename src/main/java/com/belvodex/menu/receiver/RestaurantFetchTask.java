/*
 * AsyncTask that loads nearby restaurants for a latitude, longitude and city id from the cache
 * service in the background. On the main thread it joins the restaurant names and passes them to
 * the receiver's showNotification, or passes null when nothing was found.
 */
package com.belvodex.menu.receiver;

import android.os.AsyncTask;

import com.belvodex.menu.beans.LocationRestaurantBean;
import com.belvodex.menu.beans.RestaurantBean;
import com.belvodex.menu.common.ServiceLocator;

final class RestaurantFetchTask extends AsyncTask {
    final PushAlertReceiver receiver;

    RestaurantFetchTask(PushAlertReceiver receiver) {
        this.receiver = receiver;
    }

    /**
     * Expects at least three strings, in the order latitude, longitude, city id; any exception is
     * printed and the method returns null.
     */
    private static LocationRestaurantBean fetchRestaurants(String... params) {
        LocationRestaurantBean bean = null;
        try {
            bean = ServiceLocator.getCacheService().getNearbyRestaurants(params[0], params[1], params[2]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }


    @Override
    protected final Object doInBackground(Object[] paramsObj) {
        // The cast holds because LocationCallbackAdapter passes a String[] to execute, and the raw
        // varargs call hands that array through unchanged.
        return fetchRestaurants((String[]) paramsObj);
    }

    @Override
    protected final void onPostExecute(Object result) {
        LocationRestaurantBean info = (LocationRestaurantBean) result;
        // A null result, a null list or an empty list all lead to a notification without names.
        if (info == null || info.getRestaurantinfolist() == null || info.getRestaurantinfolist().size() <= 0) {
            this.receiver.showNotification(null);
            return;
        }
        String names = "";
        // Names are joined with 、 between entries, so restaurants A, B and C give A、B、C.
        for (int i = 0; i < info.getRestaurantinfolist().size(); i++) {
            names = names + ((RestaurantBean) info.getRestaurantinfolist().get(i)).getCtname();
            if (i != info.getRestaurantinfolist().size() - 1) {
                names = names + "、";
            }
        }
        this.receiver.showNotification(names);
    }
}
