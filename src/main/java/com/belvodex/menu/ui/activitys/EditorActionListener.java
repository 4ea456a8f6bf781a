/*
 * Handles the keyboard action key on a dish-row text field in EditDishesActivity. It refreshes the
 * rows for the listed actions.
 */
package com.belvodex.menu.ui.activitys;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class EditorActionListener implements TextView.OnEditorActionListener {
    final EditDishesActivity activity;

    EditorActionListener(EditDishesActivity activity) {
        this.activity = activity;
    }

    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // The field's tag must be an Integer row index.
        int i = ((Integer) textView.getTag()).intValue();
        switch (actionId) {
            case EditorInfo.IME_ACTION_UNSPECIFIED:
            case EditorInfo.IME_ACTION_DONE:
            case EditorInfo.IME_ACTION_NEXT:
            case EditorInfo.IME_ACTION_SEND:
            case EditorInfo.IME_ACTION_GO:
                // The row index and 0 are passed to refreshDishRows.
                activity.refreshDishRows(i, 0);
                // Returning false leaves the event unconsumed, so the framework's default handling
                // for the action still runs.
                return false;
        }
        // Any other action id is consumed without refreshing.
        return true;
    }
}
