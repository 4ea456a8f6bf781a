/*
 * Caches four text views of a card row for reuse.
 */
package com.belvodex.menu.ui.adapters;

import android.widget.TextView;

final class MembershipCardHolder {
    TextView titleView;
    TextView subtitleView;
    TextView valueView;
    TextView footerView;
}
