/*
 * Caches the text views and separators of one final-order row for reuse.
 */
package com.belvodex.menu.ui.adapters;

import android.view.View;
import android.widget.TextView;

import com.belvodex.menu.ui.views.DashedLine;

final class FinalOrderHolder {
    TextView nameView;
    TextView priceView;
    TextView countView;
    View dividerView;
    DashedLine dashedLine;
}
