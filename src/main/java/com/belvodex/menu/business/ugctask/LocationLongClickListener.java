package com.belvodex.menu.business.ugctask;

import android.view.View;

/**
 * Locates again from scratch, even when the location is already confirmed.
 */
final class LocationLongClickListener implements View.OnLongClickListener {

    final UgcTaskStepOne stepOne;

    LocationLongClickListener(UgcTaskStepOne stepOne) {
        this.stepOne = stepOne;
    }

    @Override
    public final boolean onLongClick(View v) {
        stepOne.locate(true);
        return true;
    }
}
