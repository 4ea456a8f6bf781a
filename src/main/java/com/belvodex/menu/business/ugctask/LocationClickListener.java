package com.belvodex.menu.business.ugctask;

import android.view.View;

/**
 * Confirms the location with the current fix. A confirmed location is kept; a long press asks for
 * a fresh one.
 */
final class LocationClickListener implements View.OnClickListener {

    final UgcTaskStepOne stepOne;

    LocationClickListener(UgcTaskStepOne stepOne) {
        this.stepOne = stepOne;
    }

    @Override
    public final void onClick(View v) {
        if (!stepOne.locationConfirmed) {
            stepOne.locate(false);
        }
    }
}
