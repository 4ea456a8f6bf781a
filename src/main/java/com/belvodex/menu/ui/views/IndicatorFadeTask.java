/*
 * Waits in the background until a millisecond counter reaches the indicator's fadeStyle, then, on
 * the UI thread, loads the platform fade-out animation and starts it on the indicator with the
 * indicator's own listener. The counter and the running flag are volatile because other threads
 * can reset or clear them while the loop runs. Clearing running ends the loop early, and
 * onPostExecute still starts the fade unless the task was cancelled.
 */
package com.belvodex.menu.ui.views;

import android.os.AsyncTask;
import android.view.animation.AnimationUtils;

/**
 * 延时后执行指示符的淡出动画
 */
final class IndicatorFadeTask extends AsyncTask {
    final CircleFlowIndicator indicator;

    /**
     * 已等待的毫秒数
     */
    private volatile int elapsed = 0;

    /**
     * 是否仍在计时
     */
    volatile boolean running = true;

    IndicatorFadeTask(CircleFlowIndicator circleFlowIndicator) {
        super();
        indicator = circleFlowIndicator;
    }

    /**
     * 重置已等待时间
     */
    public final void resetElapsed() {
        elapsed = 0;
    }

    private Void countDown() {
        while (running) {
            try {
                // Each pass sleeps at least 1 ms, so a fadeStyle of 500 means about 500 ms or more
                // before the fade; resetElapsed pushes it later.
                Thread.sleep(1);
                elapsed++;
                if (elapsed == indicator.fadeStyle) {
                    running = false;
                }
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return countDown();
    }

    @Override
    protected final void onPostExecute(Object result) {
        indicator.fadeAnimation = AnimationUtils.loadAnimation(indicator.getContext(), android.R.anim.fade_out);
        indicator.fadeAnimation.setAnimationListener(indicator.animationListener);
        indicator.startAnimation(indicator.fadeAnimation);
    }

}
