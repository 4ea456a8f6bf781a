/*
 * Keeps ShakeDetector.screenOn in step with the screen: screen-off clears it and unlock sets it. A
 * plain screen-on broadcast changes nothing, so the flag stays false until the user unlocks.
 */
package com.belvodex.menu.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// 监听屏幕开关广播
final class ScreenStateReceiver extends BroadcastReceiver {

    final ShakeDetector detector;

    ScreenStateReceiver(ShakeDetector detector) {
        this.detector = detector;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        String logHeader = ShakeDetector.TAG;

        // 屏幕熄灭
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            detector.screenOn = false;
        }
        // 屏幕解锁
        else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            detector.screenOn = true;
        }
    }
}
