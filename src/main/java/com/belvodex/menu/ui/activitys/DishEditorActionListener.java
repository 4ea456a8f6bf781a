package com.belvodex.menu.ui.activitys;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class DishEditorActionListener implements TextView.OnEditorActionListener {
    final EditDishesActivity activity;

    DishEditorActionListener(EditDishesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int i, KeyEvent event) {
        // The tag must be an Integer row index.
        int j = ((Integer) view.getTag()).intValue();
        switch (i) {
            case EditorInfo.IME_NULL:
            case EditorInfo.IME_ACTION_GO:
            case EditorInfo.IME_ACTION_SEND:
            case EditorInfo.IME_ACTION_NEXT:
            case EditorInfo.IME_ACTION_DONE:
                // The listed actions insert a row after this one (refreshDishRows with 0, while
                // DishKeyListener deletes with 1) and return false. Any other action returns true, so it is consumed.
                activity.refreshDishRows(j, 0);
                return false;
        }
        return true;
    }
}
