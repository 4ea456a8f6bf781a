/*
 * Keeps the comment submit button in step with the comment field. After each edit, any text
 * enables the button with a red background and white text, and an empty field disables it with
 * gray colors.
 */
package com.belvodex.menu.ui.activitys;

import android.text.Editable;
import android.text.TextWatcher;

import com.belvodex.menu.R;

final class CommentTextWatcher implements TextWatcher {
    final DishDetailActivity activity;

    CommentTextWatcher(DishDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before,
            int count) {
    
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count,
            int after) {
    
    }

    @Override
    public final void afterTextChanged(Editable editable) {

        // Reads the field itself rather than the editable argument. Any character at all, even a
        // single space, counts as content.
        if (activity.commentEdit.getText().length() > 0) {
    
            activity.commentButton.setClickable(true);
            activity.commentButton.setEnabled(true);
            activity.commentButton.setBackgroundColor(activity
                    .getResources().getColor(R.color.backgroud_red));
      
            activity.commentButton.setTextColor(activity
                    .getResources().getColor(R.color.backgroud_white));
        } else {
     
            activity.commentButton.setBackgroundColor(activity
                    .getResources().getColor(R.color.backgroud_gray));
            activity.commentButton.setTextColor(activity
                    .getResources().getColor(R.color.dishes_chooser_gray));
            activity.commentButton.setClickable(false);
            activity.commentButton.setEnabled(false);

        }

    }
}
