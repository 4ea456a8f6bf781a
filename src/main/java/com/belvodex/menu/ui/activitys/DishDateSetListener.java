package com.belvodex.menu.ui.activitys;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class DishDateSetListener implements DatePickerDialog.OnDateSetListener {
    final EditDishesActivity activity;

    DishDateSetListener(EditDishesActivity activity) {
        this.activity = activity;
    }

    public final void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
        // 11, 12 and 13 are Calendar.HOUR_OF_DAY, MINUTE and SECOND, so the time of day is kept
        // and only the date changes. The picker's month is zero-based and orderTime's one-based,
        // as in EditDishesActivity.onCreate.
        int i = this.activity.calendar.get(11);
        int j = this.activity.calendar.get(12);
        int k = this.activity.calendar.get(13);
        activity.orderTime = EditDishesActivity.formatDateTime(year, month + 1, dayOfMonth, i, j, k);
        this.activity.dayView.setText(String.valueOf(dayOfMonth));
        // month is zero-based, so 0 is shown as 1.
        this.activity.monthView.setText(month + 1 + "月/" + year);
    }
}
