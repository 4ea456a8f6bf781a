/*
 * Handles the launch-time location result in three cases, and each case logs an autolocation_in
 * event with its own code. The empty and success cases also release the application's init latch
 * and record the outcome in login_location_status, leaving that value alone when it already holds
 * 3. On success the city is also switched through CityManager.
 */
package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.Application;
import com.belvodex.menu.business.LocationInfo;
import com.belvodex.menu.business.city.CityManager;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.common.LocationCallback;
import com.dortefen.android.lib.util.commons.PreferenceUtil;

/**
 * 定位处理
 */
final class LaunchLocationCallback implements LocationCallback {
    final LaunchActivity activity;
    
    LaunchLocationCallback(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onEmpty() {
        EventTracker.trackEvent(activity.getBaseContext(), "autolocation_in",
                "1");
        // Counts the latch all the way down, so every thread waiting on it is released even though
        // no location arrived; a single countDown would leave waiters blocked whenever the count
        // was above one.
        while (Application.getInitLatch().getCount() > 0){
            Application.getInitLatch().countDown();
        }
        if(PreferenceUtil.getInt(activity.getBaseContext(),
                "login_location_status") != 3){
            PreferenceUtil.putInt(activity.getBaseContext(), 
                    "login_location_status",
                    1);
        }
    }

    @Override
    public final void onSuccess(LocationInfo location) {
        // Releases one count only; waiting threads go on once any other counts have also reached
        // zero.
        Application.getInitLatch().countDown();
        // 定位成功
        CityManager.getInstance().changeCity(activity.getBaseContext(), false);
        
        if(PreferenceUtil.getInt(activity.getBaseContext(),
                "login_location_status")
                != 3){
            // Example: with the stored status at 0, 1 or 2, an enabled city writes 0 and a
            // disabled one writes 2; a stored 3 is never overwritten.
            if(location.isCityEnabled()){
                PreferenceUtil.putInt(activity.getBaseContext(), 
                        "login_location_status",
                        0);
            }else{
                PreferenceUtil.putInt(activity.getBaseContext(), 
                        "login_location_status",
                        2);
            }
        }
        // Logs code 0 with the parent city id when the parent city is enabled, otherwise code 2
        // with the parent city name.
        if(location.isParentCityEnabled()){
            EventTracker.trackEvent(activity.getBaseContext(), "autolocation_in", "0",location.getParentCityId());
        }else{
            EventTracker.trackEvent(activity.getBaseContext(), "autolocation_in", "2",location.getParentCityName());
        }
    }

    @Override
    public final void onFailure() {
        // Failure only logs code 3; it neither releases the latch nor changes the stored status.
        EventTracker.trackEvent(activity.getBaseContext(), "autolocation_in",
                "3");
    }
}
