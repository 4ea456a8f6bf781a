/*
 * Runs the city lookup off the main thread, then on the main thread writes the matched city's home
 * type and count into the shared LocationInfo and saves them.
 */
package com.belvodex.menu.ui.activitys;

import android.content.Intent;

import com.belvodex.menu.Application;
import com.belvodex.menu.beans.SupportCitysInfo;
import com.belvodex.menu.beans.SupportCitysInfo.SupportCity;
import com.belvodex.menu.business.LocationInfo;
import com.belvodex.menu.business.SupportDataManager;
import android.os.AsyncTask;

/**
 * Looks the current city up in the supported cities and refreshes its home type. A city whose
 * home is the nearby-ordering one (type "1") hands off to HomeActivity.
 */
final class CityLoadTask extends AsyncTask<Void, Void, SupportCity> {

    final HomeOtherActivity activity;

    CityLoadTask(HomeOtherActivity activity) {
        this.activity = activity;
    }

    @Override
    protected SupportCity doInBackground(Void... params) {
        SupportCitysInfo citys = SupportDataManager.getInstance().getSupportCitys(activity);
        String cityName = Application.getAppServices().getLocationInfo().getCityName();
        // If either source is missing, no lookup is done and onPostExecute then does nothing.
        if (citys == null || cityName == null) {
            return null;
        }
        return citys.getSupportCity(cityName);
    }

    @Override
    protected void onPostExecute(SupportCity city) {
        // The activity may have finished while the lookup ran, so saving prefs or starting
        // HomeActivity from it is skipped.
        if (city == null || activity.isFinishing()) {
            return;
        }
        LocationInfo location = Application.getAppServices().getLocationInfo();
        location.setCityHomeType(city.getDisplaytag());
        location.setCityHomeCount(city.getCount());
        // Saved whether or not the page switches, so the stored home type matches the city either
        // way.
        location.saveToPrefs(activity);
        if ("1".equals(city.getDisplaytag())) {
            Intent intent = new Intent();
            intent.putExtra("home_to_otherhome", true);
            HomeActivity.start(activity, intent);
            // Finished after starting HomeActivity, so this page closes once the other home takes
            // over.
            activity.finish();
        }
    }
}
