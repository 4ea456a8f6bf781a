/*
 * Watches a dish-name field in EditDishesActivity. It removes a row whose name is cleared, unless
 * it is the last row. It also decides which click handler the edit button gets.
 */
package com.belvodex.menu.ui.activitys;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.belvodex.menu.R;
import com.dortefen.android.lib.util.commons.ToastUtils;

final class DishNameWatcher implements TextWatcher {
    final EditDishesActivity activity;
    final EditText editText;

    DishNameWatcher(EditDishesActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    public void afterTextChanged(Editable s) {
        // The field's tag is its row index in dishListContainer.
        int i = ((Integer) this.editText.getTag()).intValue();
        // Clearing the only row shows a warning and refocuses the field. The edit button then only
        // repeats the warning.
        if (s.length() == 0 && this.activity.dishListContainer.getChildCount() == 1) {
            ToastUtils.showToast(this.activity, "菜都被你删光啦，至少保留一个吧？");
            this.activity.editButton.setBackgroundResource(R.drawable.edit_dish_save_btn);
            this.editText.requestFocus();
            this.editText.setSelection(0);
            this.activity.editButton.setOnClickListener(new LastDishWarningClickListener(this));
        } else if (s.length() != 0 || this.activity.dishListContainer.getChildCount() <= 1) {
            if (s.length() > 0) {
                this.activity.editButton.setEnabled(true);
                this.activity.editButton.setClickable(true);
                this.activity.editButton.setOnClickListener(new EditEnableClickListener(this));
            }
        } else {
            // An empty name with more than one row removes that row. Layout is then requested so
            // the container redraws.
            this.activity.dishListContainer.removeViewAt(i);
            this.editText.requestFocus();
            this.activity.dishListContainer.requestLayout();
            this.activity.dishListContainer.invalidate();
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
