/*
 * Handles a tap on a dish row's unhappy-face icon in EditDishesActivity. It highlights that icon
 * and resets the row's other two icons. It opens only that row's comment field, pre-filled with a
 * prompt, and hides every other row's comment field. Finally it puts the cursor at the end of the
 * text and asks for the soft keyboard.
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

/**
 * The three icon fields belong to the same row as the tapped view. They are passed in so the
 * pressed and normal states can be swapped.
 */
final class BadCommentClickListener implements View.OnClickListener {
    final EditDishesActivity activity;
    final ImageView unhappyIcon;
    final ImageView goodIcon;
    final ImageView neutralIcon;

    BadCommentClickListener(EditDishesActivity activity, ImageView unhappyIcon, ImageView goodIcon, ImageView neutralIcon) {
        this.activity = activity;
        this.unhappyIcon = unhappyIcon;
        this.goodIcon = goodIcon;
        this.neutralIcon = neutralIcon;
    }

    public final void onClick(View view) {
        // The view's tag must be an Integer row index into dishListContainer. A missing tag would
        // fail the cast.
        int index = ((Integer) view.getTag()).intValue();
        // Records the unhappy rating with the value "1". The good and neutral listeners send "5"
        // and "3".
        EventTracker.trackEvent(activity.getBaseContext(), "ocr_order_comment", "1");
        this.unhappyIcon.setBackgroundResource(R.drawable.edit_dish_face_unhappay_press);
        this.goodIcon.setBackgroundResource(R.drawable.edit_dish_good_nor);
        this.neutralIcon.setBackgroundResource(R.drawable.edit_dish_yiban_norm);
        // Both fields are looked up inside the tapped row, by index.
        EditText dishName = (EditText) activity.dishListContainer.getChildAt(index).findViewById(R.id.edit_dish_name_content);
        EditText dishComment = (EditText) activity.dishListContainer.getChildAt(index).findViewById(R.id.edit_dish_comments_content);
        // Finds the tapped row's field by identity among commentFields. Every other field is set
        // to GONE, so at most one comment box is open.
        for (int i = 0; i < activity.commentFields.size(); i++) {
            EditText comment = (EditText) activity.commentFields.get(i);
            if (comment == dishComment) {
                // Replaces any text already typed in the field with the trimmed dish name followed
                // by a fixed prompt.
                comment.setText(dishName.getText().toString().trim() + "难吃？吐个槽~");
                comment.setVisibility(View.VISIBLE);
                comment.setFocusable(true);
                comment.setFocusableInTouchMode(true);
                comment.requestFocus();
            } else {
                comment.setVisibility(View.GONE);
            }
        }
        // Moving the selection to the end places the cursor after the prompt.
        CharSequence text = dishComment.getText();
        if (text instanceof Spannable) {
            Selection.setSelection((Spannable) text, text.length());
        }
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(dishComment, 0);
    }
}
