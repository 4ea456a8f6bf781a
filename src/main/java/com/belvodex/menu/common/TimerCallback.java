/*
 * Callback that the timer handlers call on their own thread when a code-1 message arrives.
 */
package com.belvodex.menu.common;

public interface TimerCallback {
    void onTimeout();
}
