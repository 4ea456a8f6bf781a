/*
 * Holds the last touch coordinates, a velocity and an active pointer id through plain accessors
 * with no logic.
 */
package com.belvodex.menu.ui.views;

/**
 * 内部触摸状态追踪器
 */
public final class TouchTracker {
    private float lastX;
    private float lastY;
    private float velocity;

    /**
     * Starts at 0 and has no setter; resetActivePointerId only sets it to -1.
     */
    private int activePointerId;

    public final float getLastX() {
        return lastX;
    }

    public final void setLastX(float lastX) {
        this.lastX = lastX;
    }

    public final float getLastY() {
        return lastY;
    }

    public final void setLastY(float lastY) {
        this.lastY = lastY;
    }

    public final float getVelocity() {
        return velocity;
    }

    public final void setVelocity(float velocity) {
        this.velocity = velocity;
    }

    public final int getActivePointerId() {
        return activePointerId;
    }

    public final void resetActivePointerId() {
        activePointerId = -1;
    }
}
