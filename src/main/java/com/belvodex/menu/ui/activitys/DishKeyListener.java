/*
 * Handles Delete presses on key-down in a dish-name field. An empty name removes its row through
 * refreshDishRows. Emptying the last remaining row switches the edit button's handler to
 * DeleteLastDishClickListener, and a non-empty name switches it to ResumeEditClickListener.
 */
package com.belvodex.menu.ui.activitys;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.belvodex.menu.R;
import com.dortefen.android.lib.util.commons.ToastUtils;

final class DishKeyListener implements View.OnKeyListener {
    final EditDishesActivity activity;

    final EditText nameText;

    DishKeyListener(EditDishesActivity activity, EditText nameText) {
        this.activity = activity;
        this.nameText = nameText;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent event) {
        // The view's tag must be an Integer row index.
        int j = ((Integer) view.getTag()).intValue();
        // Only ACTION_DOWN is handled, so a press and its release do not both act.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        switch (i) {
            case KeyEvent.KEYCODE_DEL:
                if (nameText.getText().length() == 0) {
                    // Delete on an empty name with more than one row removes this row.
                    if (activity.dishListContainer.getChildCount() > 1) {
                        activity.refreshDishRows(j, 1);
                        break;
                    }
                    // Reached with zero or one row; the toast branch needs row 0 to be the single
                    // row, and every other case just breaks.
                    if (j == 0 && activity.dishListContainer.getChildCount() == 1) {
                        ToastUtils.showToast(activity, "菜都被你删光啦，至少保留一个吧？");
                        activity.editButton.setBackgroundResource(R.drawable.edit_dish_save_btn);
                        activity.editButton.setOnClickListener(new DeleteLastDishClickListener(this));
                        break;
                    }
                } else {
                    activity.editButton.setOnClickListener(new ResumeEditClickListener(this));

                }
                break;
        }

        // Returning false leaves the event unconsumed, so the field still deletes characters.
        return false;
    }
}
