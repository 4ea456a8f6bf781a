/*
 * Click handler for the normal face of a dish row. It writes a score of 3 into the rating text,
 * logs it and highlights this face while resetting the good and unhappy faces. It then shows only
 * that row's comment field, with a hint built from the dish name, and opens the keyboard on it.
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
 * 点击一般图标
 */
final class RatingNormalClickListener implements View.OnClickListener {
    final EditDishesActivity activity;

    final TextView ratingText;

    final ImageView normalFace;

    final ImageView goodFace;

    final ImageView unhappyFace;

    /**
     * The clicked face comes right after ratingText, then the good and unhappy faces.
     */
    RatingNormalClickListener(EditDishesActivity activity, TextView ratingText, ImageView normalFace, ImageView goodFace, ImageView unhappyFace) {
        this.activity = activity;
        this.ratingText = ratingText;
        this.normalFace=normalFace;
        this.goodFace = goodFace;
        this.unhappyFace=unhappyFace;
    }

    @Override
    public final void onClick(View view) {
        // The tag must be an Integer giving the row's index in dishListContainer.
        int i = ((Integer) view.getTag()).intValue();
        ratingText.setText("3");
        EventTracker.trackEvent(activity.getBaseContext(), "ocr_order_comment", "3");
        normalFace.setBackgroundResource(R.drawable.edit_dish_yiban_press);
        goodFace.setBackgroundResource(R.drawable.edit_dish_good_nor);
        unhappyFace.setBackgroundResource(R.drawable.edit_dish_face_unhappay_nor);
        EditText mText = (EditText) activity.dishListContainer.getChildAt(i).findViewById(R.id.edit_dish_name_content);
        final EditText commentEdit = (EditText) activity.dishListContainer.getChildAt(i).findViewById(R.id.edit_dish_comments_content);
        // Leaves at most one comment field visible: the row's own field, matched by identity, gets
        // the hint and focus, and every other listed field becomes GONE. For a name " Fried Rice
        // ", the hint starts with "Fried Rice" followed by this face's suffix.
        for (int j = 0; j < activity.commentFields.size(); j++) {
            EditText mEditText= activity.commentFields.get(j);
            if (mEditText == commentEdit) {
                mEditText.setHint(mText.getText().toString().trim() + "一般？留个言~");
                commentEdit.setVisibility(View.VISIBLE);
                commentEdit.setFocusable(true);
                commentEdit.setFocusableInTouchMode(true);
                commentEdit.requestFocus();
            } else{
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
