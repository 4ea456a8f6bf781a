package com.dortefen.appcommons.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.belvodex.menu.R;

/**
 * Title bar put at the top of a parent layout. Its back button presses the back key for the
 * activity that owns it, so the context must be that activity.
 */
public class TitleBarView extends LinearLayout {

    public TitleBarView(Context context, ViewGroup parent) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        ImageButton back = new ImageButton(context);
        back.setImageResource(R.drawable.fq_title_back_btn);
        back.setBackgroundColor(Color.TRANSPARENT);
        back.setOnClickListener(new TitleBarClickListener(this));
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        parent.addView(this, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
