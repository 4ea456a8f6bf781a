/*
 * Handles a tap on a dish row's neutral-face icon in EditDishesActivity. It presses that icon and
 * resets the good and unhappy icons. It opens only this row's comment field, pre-filled with a
 * prompt, and collapses all other comment fields. It then moves the cursor to the end and asks for
 * the soft keyboard.
 */
package com.belvodex.menu.ui.activitys;

import android.content.Context;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.belvodex.menu.R;
import com.belvodex.menu.common.EventTracker;

final class NeutralCommentClickListener implements View.OnClickListener {
    final EditDishesActivity activity;
    final ImageView neutralIcon;
    final ImageView goodIcon;
    final ImageView unhappyIcon;

    NeutralCommentClickListener(EditDishesActivity activity, ImageView neutralIcon, ImageView goodIcon, ImageView unhappyIcon) {
        this.activity = activity;
        this.neutralIcon = neutralIcon;
        this.goodIcon = goodIcon;
        this.unhappyIcon = unhappyIcon;
    }

    public final void onClick(View view) {
        // The tag must be an Integer row index. It selects the row inside dishListContainer.
        int i = ((Integer) view.getTag()).intValue();
        // Tracks the neutral rating with the value "3".
        EventTracker.trackEvent(activity.getBaseContext(), "ocr_order_comment", "3");
        this.neutralIcon.setBackgroundResource(R.drawable.edit_dish_yiban_press);
        this.goodIcon.setBackgroundResource(R.drawable.edit_dish_good_nor);
        this.unhappyIcon.setBackgroundResource(R.drawable.edit_dish_face_unhappay_nor);
        // Both fields are found inside the row at the tagged index.
        EditText dishName = (EditText) activity.dishListContainer.getChildAt(i).findViewById(R.id.edit_dish_name_content);
        EditText dishComment = (EditText) activity.dishListContainer.getChildAt(i).findViewById(R.id.edit_dish_comments_content);
        // Compares by reference, so only the tapped row's field is shown and focused, and every
        // other entry in commentFields is set to GONE.
        for (int position = 0; position < activity.commentFields.size(); position++) {
            EditText comment = (EditText) activity.commentFields.get(position);
            if (comment == dishComment) {
                // Replaces whatever the field held with the trimmed dish name and a fixed prompt.
                comment.setText(dishName.getText().toString().trim() + "一般？留个言~");
                comment.setVisibility(View.VISIBLE);
                comment.setFocusable(true);
                comment.setFocusableInTouchMode(true);
                comment.requestFocus();
            } else {
                comment.setVisibility(View.GONE);
            }
        }
        // The cursor is placed after the prompt text.
        CharSequence text = dishComment.getText();
        if (text instanceof Spannable) {
            Selection.setSelection((Spannable) text, text.length());
        }
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(dishComment, 0);
    }
}
