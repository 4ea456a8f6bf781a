/*
 * Click handler for the unhappy face of a dish row. It writes a score of 1 into the rating text,
 * highlights this face and resets the other two. It then logs the score and shows only that row's
 * comment field, with a hint built from the dish name, before opening the keyboard on it.
 */
package com.belvodex.menu.ui.activitys;

import android.content.Context;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvodex.menu.R;
import com.belvodex.menu.common.EventTracker;

/**
 * 不开心图标的点击事件
 */
final class RatingUnhappyClickListener implements View.OnClickListener {
    final EditDishesActivity activity;

    final ImageView normalFace;

    final ImageView goodFace;

    final ImageView unhappyFace;

    final TextView ratingText;

    /**
     * The clicked face comes right after ratingText, then the good and normal faces.
     */
    RatingUnhappyClickListener(EditDishesActivity activity, TextView ratingText, ImageView unhappyFace, ImageView goodFace, ImageView normalFace) {
        this.activity = activity;
        this.ratingText = ratingText;
        this.unhappyFace=unhappyFace;
        this.goodFace = goodFace;
        this.normalFace=normalFace;
    }

    @Override
    public final void onClick(View view) {
        // The tag must be an Integer giving the row's index in dishListContainer.
        int i = ((Integer) view.getTag()).intValue();
        ratingText.setText("1");
        unhappyFace.setBackgroundResource(R.drawable.edit_dish_face_unhappay_press);
        goodFace.setBackgroundResource(R.drawable.edit_dish_good_nor);
        normalFace.setBackgroundResource(R.drawable.edit_dish_yiban_norm);
        EditText mText = (EditText) activity.dishListContainer.getChildAt(i).findViewById(R.id.edit_dish_name_content);
        final EditText commentEdit = (EditText) activity.dishListContainer.getChildAt(i).findViewById(R.id.edit_dish_comments_content);
        EventTracker.trackEvent(activity.getBaseContext(), "ocr_order_comment", "1");
        // Leaves at most one comment field visible: the row's own field, matched by identity, gets
        // the hint and focus, and every other listed field becomes GONE. For a name " Soup ", the
        // hint starts with "Soup" followed by this face's suffix.
        for (int j = 0; j < activity.commentFields.size(); j++) {
            EditText mEditText= activity.commentFields.get(j);
            if (mEditText == commentEdit) {
                mEditText.setHint(mText.getText().toString().trim() + "难吃？吐个槽~");
                commentEdit.setVisibility(View.VISIBLE);
                commentEdit.setFocusable(true);
                commentEdit.setFocusableInTouchMode(true);
                commentEdit.requestFocus();
            }else{
                mEditText.setVisibility(View.GONE);
            }
        }
        // Puts the cursor after any comment text already typed.
        CharSequence text = commentEdit.getText();
        if (text instanceof Spannable){
            Spannable spText = (Spannable)text;
            Selection.setSelection(spText, text.length());
        }
        InputMethodManager inputMm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMm.showSoftInput(commentEdit, 0);
    }
}
