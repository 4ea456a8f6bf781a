/*
 * Plays the SlidePopupView's slide-out animation on the popup itself, whichever view was clicked.
 */
package com.belvodex.menu.ui.views;

import android.view.View;

final class ReplayAnimClickListener implements View.OnClickListener {

    final SlidePopupView view;

    ReplayAnimClickListener(SlidePopupView v) {
        this.view = v;
    }

    public final void onClick(View v) {
        this.view.startAnimation(this.view.slideOutAnimation);
    }

}
