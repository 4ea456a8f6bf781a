/*
 * Seek bar listener for the sensor sensitivity setting: a change made by the user is logged,
 * applied at once to AppConfig.maxRetryCount and saved under setting_sensor_progress.
 */
package com.belvodex.menu.ui.activitys;

import android.widget.SeekBar;

import com.belvodex.menu.common.AppConfig;
import com.belvodex.menu.common.EventTracker;
import com.dortefen.android.lib.util.commons.PreferenceUtil;

final class MoreSensorSeekListener implements SeekBar.OnSeekBarChangeListener {
    final MoreActivity activity;
    
    MoreSensorSeekListener(MoreActivity activity) {
        this.activity = activity;
    }
    
    /**
     * 感应设置
     */
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
        // Progress changes with fromUser false are ignored, so they are neither logged nor written
        // back.
        if(fromUser){
            
            EventTracker.trackEvent(activity.getBaseContext(), "setting_keen",
                    String.valueOf(progress));
            // The progress value is used as the count directly; for example, progress 5 sets
            // maxRetryCount to 5 for the rest of the process.
            AppConfig.maxRetryCount = progress;
            PreferenceUtil.putInt(activity.getBaseContext(),
                    "setting_sensor_progress", progress);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
