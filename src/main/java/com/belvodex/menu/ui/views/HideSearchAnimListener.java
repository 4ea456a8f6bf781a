/*
 * Completes BaseSearchView.hideAnimated. When the title slide-out ends, it removes the overlay
 * from layout and clears the input, which re-enters afterTextChanged with empty text.
 */
package com.belvodex.menu.ui.views;

import android.view.View;
import android.view.animation.Animation;

import com.belvodex.menu.ui.anim.AnimationAdapter;

final class HideSearchAnimListener extends AnimationAdapter {
    final BaseSearchView owner;

    HideSearchAnimListener(BaseSearchView owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.owner.rootLayout.setVisibility(View.GONE);
        this.owner.inputEdit.setText("");
    }
}
