/*
 * On a global layout pass, unregisters ViewFlow's layout listener and selects the stored adapter
 * index.
 */
package com.belvodex.menu.ui.views;

import android.view.ViewTreeObserver;

final class InitialSelectionListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ViewFlow flow;

    InitialSelectionListener(ViewFlow vf) {
        this.flow = vf;
    }

    @SuppressWarnings("deprecation")
	public final void onGlobalLayout() {
        this.flow.getViewTreeObserver().removeGlobalOnLayoutListener(this.flow.layoutListener);
        this.flow.setSelection(this.flow.adapterIndex);
    }
}
