/*
 * When ViewFlow's adapter data changes, finds the adapter item equal to the child at bufferIndex
 * and stores its position as adapterIndex, then refreshes the UI. With no such child or no match,
 * adapterIndex keeps its old value.
 */
package com.belvodex.menu.ui.views;

import android.database.DataSetObserver;
import android.view.View;

final class ViewFlowDataObserver extends DataSetObserver {
    final ViewFlow flow;

    ViewFlowDataObserver(ViewFlow vf) {
        this.flow = vf;
    }

	public final void onChanged() {
        View controlledView = this.flow.getChildAt(this.flow.bufferIndex);
        int index;
        if(controlledView != null) {
            for(index = 0; index < this.flow.adapter.getCount(); ++index) {
                if(controlledView.equals(this.flow.adapter.getItem(index))) {
                    this.flow.adapterIndex = index;
                    break;
                }
            }
        }

        this.flow.updateUI();
    }

	public final void onInvalidated() {
    }
}
