/*
 * Runnable that starts the SlidePopupView's slide-out animation on the popup.
 */
package com.belvodex.menu.ui.views;

final class ReplayAnimRunnable implements Runnable {

    final SlidePopupView view;


    ReplayAnimRunnable(SlidePopupView v) {
        this.view = v;
    }

    public final void run() {
        this.view.startAnimation(this.view.slideOutAnimation);
    }
}
