/*
 * Detects shakes from accelerometer samples and calls the listener when enough strong jolts come
 * close together. Each sample taken more than 100 ms after the previous one is compared with it,
 * and a jolt above the threshold counts as a peak. Peaks more than 500 ms apart restart the count,
 * and three peaks fire onShake unless one fired within the last second. start registers the sensor
 * and the screen receiver, stop removes both, and the callback is suppressed while screenOn is
 * false.
 */
package com.belvodex.menu.common;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.dortefen.android.lib.util.commons.LogTags;

public class ShakeDetector implements SensorEventListener {
    final static String TAG = LogTags.makeLogTag(ShakeDetector.class);

    /**
     * Minimum gap in ms between two onShake calls.
     */
    private static final long TRIGGER_TIME_DELAY = 1000;// 震动触发间隔

    // 加速度传感器相关
    private static final int FORCE_THRESHOLD = 500;// 加速度阀值
    private static final int TIME_THRESHOLD = 100;// 两次加速度周期检测的间隔

    private static final int SHAKE_COUNT_THRESHOLD = 3;// 触发所需的峰值次数

    private static final int CHECK_PERIOD = 500;// 峰值检查周期

    /**
     * 震动检测监听器
     */
    private ShakeListener listener;

    private Context context;

    private SensorManager sensorManager;

    private long lastSampleTime;
    private long lastTriggerTime;
    private long lastPeakTime;

    /**
     * The -1 start values and a lastSampleTime of 0 make the first sample's time gap huge, so its
     * speed is near zero and it never counts as a peak.
     */
    private float lastX = -1;
    private float lastY = -1;
    private float lastZ = -1;
    private int shakeCount = 0;

    private ScreenStateReceiver screenReceiver;
    /**
     * Set by ScreenStateReceiver. While it is false, peaks are still counted but the listener is
     * not called.
     */
    boolean screenOn;

    public ShakeDetector(Context context) {
        this.context = context;
        screenReceiver = new ScreenStateReceiver(this);
        screenOn = true;
    }

    public final void start() {
        sensorManager = (SensorManager) context
                .getSystemService(Context.SENSOR_SERVICE);
        // Without a sensor service, neither the sensor listener nor the screen receiver is
        // registered.
        if (sensorManager == null) {
            String logHeader = TAG;
            return;
        }

        boolean success = sensorManager.registerListener(this, sensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_GAME);
        // registerListener returns false when there is no accelerometer; the screen receiver is
        // still registered below.
        if (!success) {
            sensorManager.unregisterListener(this);
            String logHeader = TAG;
        }

        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_USER_PRESENT);

        context.registerReceiver(screenReceiver, screenFilter);
    }

    public final void setListener(ShakeListener listener) {
        this.listener = listener;
    }

    public final void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }

        // Assumes start registered the receiver; unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        context.unregisterReceiver(screenReceiver);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        int sensorType = event.sensor.getType();
        float[] values = event.values;

        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            long now = System.currentTimeMillis();

            // More than 500 ms since the last peak discards the count built so far.
            if (now - lastPeakTime > CHECK_PERIOD) {
                shakeCount = 0;
            }

            // 两次检测的时间间隔
            if ((now - lastSampleTime) > TIME_THRESHOLD) {

                // Samples within 100 ms of the previous one are skipped entirely and do not
                // replace the stored values.
                long diffTime = (now - lastSampleTime);
                // 模拟xyz轴的的一种加速度大小
                float speed = Math.abs(values[0] + values[1] + values[2]
                        - lastX - lastY - lastZ)
                        / diffTime * 10000;

                // 判断加速度发生变化(阀值按配置值缩放)
                if (speed > FORCE_THRESHOLD / (AppConfig.maxRetryCount / 100.0F)) {

                    // Speed uses the change in the summed axes: a change of 7 over 120 ms gives 7
                    // / 120 * 10000 ≈ 583. With maxRetryCount 100 the threshold is 500 / 1.0 =
                    // 500, so 583 counts; at 200 the threshold halves to 250. At 0 the divisor is
                    // 0.0, the threshold becomes infinite and nothing counts.
                    shakeCount++;

                    // Needs three peaks and more than 1000 ms since the last trigger. Otherwise
                    // the count keeps growing and the next peak tries again.
                    if (shakeCount >= SHAKE_COUNT_THRESHOLD
                            && (now - lastTriggerTime > TRIGGER_TIME_DELAY)) {
                        // 达到震动的阀值，触发摇一摇回调
                        lastTriggerTime = now;

                        // Reset so the next shake needs three fresh peaks.
                        shakeCount = 0;

                        if (listener != null && screenOn) {
                            listener.onShake();
                        }
                    }
                    // Updated on every peak, fired or not, which keeps a run of peaks alive.
                    lastPeakTime = now;

                }
                // The stored values advance only when a sample is past the 100 ms gap.
                lastSampleTime = now;
                lastX = values[0];
                lastY = values[1];
                lastZ = values[2];
            }
        }
    }

}
