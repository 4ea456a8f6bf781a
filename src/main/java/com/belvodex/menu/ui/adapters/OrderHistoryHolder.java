/*
 * Caches every view of an order-history row: the month header, the date or today marker, the name
 * and description, and the edit-mode arrow, icon and delete button.
 */
package com.belvodex.menu.ui.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class OrderHistoryHolder {
    View groupView;
    TextView yearView;
    TextView monthView;
    TextView countView;
    TextView dayView;
    TextView weekView;
    LinearLayout dateLayout;
    LinearLayout todayLayout;
    TextView nameView;
    TextView descriptionView;
    ImageView arrowIcon;
    ImageView deleteIcon;
    Button deleteButton;
}
