/*
 * Sound switch listener: it logs setting_sound with "1" when the switch is turned on and "2" when
 * it is turned off, and stores the state under setting_has_sound.
 */
package com.belvodex.menu.ui.activitys;

import android.widget.CompoundButton;

import com.belvodex.menu.common.EventTracker;
import com.dortefen.android.lib.util.commons.PreferenceUtil;

final class MoreSoundCheckListener implements CompoundButton.OnCheckedChangeListener {
    final MoreActivity activity;
    
    MoreSoundCheckListener(MoreActivity activity) {
        this.activity = activity;
    }
    
    /**
     * 音量开关
     */
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // There is no check for who made the change, so every checked-state change is logged and
        // saved.
        EventTracker.trackEvent(activity.getBaseContext(), "setting_sound",
                isChecked ? "1" : "2");
        PreferenceUtil.putBoolean(activity,
                "setting_has_sound", isChecked);
    }
}
