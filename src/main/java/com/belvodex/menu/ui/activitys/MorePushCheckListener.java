/*
 * Settings switch for push messages: it stores the choice under setting_has_push, then starts or
 * stops the push MessageManager to match.
 */
package com.belvodex.menu.ui.activitys;

import android.widget.CompoundButton;

import com.igexin.slavesdk.MessageManager;
import com.dortefen.android.lib.util.commons.PreferenceUtil;

final class MorePushCheckListener implements CompoundButton.OnCheckedChangeListener {
    final MoreActivity activity;
    
    MorePushCheckListener(MoreActivity activity) {
        this.activity = activity;
    }
    
    /**
     * 消息推送
     */
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            
        // The preference is written before the SDK calls, so it holds the user's choice even if
        // those calls throw.
        PreferenceUtil.putBoolean(activity,
                "setting_has_push", isChecked);
        try{
            // Turning push on initializes the manager before setting its silent time. Turning it
            // off sets the silent time with 0 and 24, then stops the service. Any exception from
            // these calls is caught and ignored.
            if(isChecked){
                MessageManager.getInstance().initialize(activity.getApplicationContext());
                MessageManager.getInstance().setSilentTime(activity.getApplicationContext(),
                        19, 12);
            }else{
                MessageManager.getInstance().setSilentTime(activity.getApplicationContext(), 0, 24);
                MessageManager.getInstance().stopService(activity.getApplicationContext());
            }
        }catch (Exception e) {
        }
    }
}
