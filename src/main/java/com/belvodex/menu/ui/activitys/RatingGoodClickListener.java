/*
 * Click handler for the good face of a dish row. It writes a score of 5 into the rating text, logs
 * it and highlights this face while resetting the other two. It then shows only that row's comment
 * field, with a hint built from the dish name, and opens the keyboard on it.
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
 * 点击很赞图标
 */
final class RatingGoodClickListener implements View.OnClickListener {
    final EditDishesActivity activity;

    final ImageView goodFace;

    final TextView ratingText;

    final ImageView normalFace;

    final ImageView unhappyFace;

    /**
     * The clicked face comes right after ratingText; the sibling rating listeners order their
     * arguments the same way, each with its own face first.
     */
    RatingGoodClickListener(EditDishesActivity activity, TextView ratingText, ImageView goodFace, ImageView normalFace, ImageView unhappyFace) {
        this.activity = activity;
        this.ratingText = ratingText;
        this.goodFace = goodFace;
        this.normalFace = normalFace;
        this.unhappyFace = unhappyFace;
    }

    @Override
    public final void onClick(View view) {
        // The tag must be an Integer giving the row's index in dishListContainer.
        int i = ((Integer) view.getTag()).intValue();
        ratingText.setText("5");
        EventTracker.trackEvent(activity.getBaseContext(), "ocr_order_comment", "5");
        goodFace.setBackgroundResource(R.drawable.edit_dish_good_press);
        normalFace.setBackgroundResource(R.drawable.edit_dish_yiban_norm);
        unhappyFace.setBackgroundResource(R.drawable.edit_dish_face_unhappay_nor);
        EditText mText=(EditText) activity.dishListContainer.getChildAt(i).findViewById(R.id.edit_dish_name_content);
        final EditText commentEdit = (EditText) activity.dishListContainer.getChildAt(i).findViewById(R.id.edit_dish_comments_content);
        // Leaves at most one comment field visible: the row's own field, matched by identity, gets
        // the hint and focus, and every other listed field becomes GONE. For a name " Mapo Tofu ",
        // the hint starts with "Mapo Tofu" followed by the praise suffix.
        for (int j = 0; j < activity.commentFields.size(); j++) {
            EditText mEditText= activity.commentFields.get(j);
            if (mEditText == commentEdit) {
                mEditText.setHint(mText.getText().toString().trim() + "很赞？夸一下~");
                commentEdit.setVisibility(View.VISIBLE);
                commentEdit.setFocusable(true);
                commentEdit.setFocusableInTouchMode(true);
                commentEdit.requestFocus();
            }else{
                mEditText.setVisibility(View.GONE);
            }
        }
        // Puts the cursor after any comment text already typed.
        CharSequence text=commentEdit.getText();
        if (text instanceof Spannable) {
            Spannable spText= (Spannable)text;
            Selection.setSelection(spText, text.length());
        }
        InputMethodManager inputMm= (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMm.showSoftInput(commentEdit, 0);
    }
}
