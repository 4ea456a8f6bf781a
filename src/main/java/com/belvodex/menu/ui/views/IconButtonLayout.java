/*
 * A centered LinearLayout that pairs a text label with an icon, configured from styled XML
 * attributes. The attribute constructor reads layout mode, icon margin, icon, text color, text,
 * text size and a maximum length, then builds both child views. Only layout mode 1 adds them, text
 * first and icon after it with a left margin. Text passes through updateText, which shortens
 * anything longer than mMaxLength; setTitle and setTitleResource also switch the icon to the
 * filter close drawable.
 */
package com.belvodex.menu.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.menu.R;
import com.belvodex.menu.StyleableIds;

public class IconButtonLayout extends LinearLayout {
    
    // View
    private TextView mTextView;
    private ImageView mIconView;
    // Attrs
    private int mIconResId;
    private int mTextResId;
    private int mTextColor;
    private int mLayoutMode;
    private int mIconMargin;
    private int mMaxLength;
    private float mTextSize;
    
    /**
     * Leaves mTextView and mIconView null, so every text and icon setter below does nothing.
     */
    public IconButtonLayout(Context context) {
        super(context);
    }
    
    public IconButtonLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // The indices refer to positions in StyleableIds.attrsFlow, so they must follow that
        // array's order.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet,
                StyleableIds.attrsFlow);
        // Defaults: black text, mode 0 (no children added), no margin, no icon, no text, size 15
        // and no length limit.
        mTextColor = typedArray.getColor(3, Color.BLACK);// 文本颜色.
        mLayoutMode = typedArray.getInteger(0, 0);// Layout排列模式.
        mIconMargin = typedArray.getDimensionPixelOffset(1, 0);// Icon外边距.
        mIconResId = typedArray.getResourceId(2, 0);// 按钮Drawable.
        mTextResId = typedArray.getResourceId(4, 0);// 文本.
        mTextSize = typedArray.getDimension(5, 15);// 文本大小.
        mMaxLength = typedArray.getInteger(6, 0);// 最大长度.
        typedArray.recycle();
        
        /*
         * Init View
         */
        mTextView = new TextView(context);
        mIconView = new ImageView(context);
        
        // 文本.
        if (mTextResId != 0) {
            setTextResource(mTextResId);
        }
        mTextView.setTextColor(mTextColor);// 颜色.
        mTextView.setTextSize(mTextSize);
        // The later pixel-unit call replaces the first, so the size applies as pixels, matching
        // getDimension, which returns pixels.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);// 文字大小.
        // 图标按钮
        if (mIconResId != 0) {
            mIconView.setImageResource(mIconResId);
        }
        // mode 1
        if (mLayoutMode != 0) {
            if (mLayoutMode == 1) {
                addView(mTextView);
                LayoutParams layoutParams = new LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = mIconMargin;
                addView(mIconView, layoutParams);
            }
        }
        // 内容居中显示
        setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
    }
    
    private void updateText(CharSequence text) {
        if (mTextView != null) {
            if (text != null) {
                String oldText = text.toString();
                String newText = oldText;
                // Text longer than the limit keeps mMaxLength - 1 characters plus "...": a limit
                // of 5 turns "Chicken" into "Chic...". A limit of 1 leaves the text unchanged.
                if (mMaxLength > 0 && oldText.length() > mMaxLength) {
                    if (mMaxLength > 1) {
                        newText = oldText.substring(0, mMaxLength - 1) + "...";
                    }
                }
                mTextView.setText(newText);
            } else {
                mTextView.setText(text);
            }
        }
    }
    
    public final void setTextColor(int color) {
        if (mTextView != null) {
            mTextView.setTextColor(color);
        }
    }
    
    public final void setTitle(CharSequence text) {
        // An empty or null title keeps the current text, but the icon is switched either way.
        if (!TextUtils.isEmpty(text)) {
            updateText(text);
        }
        setIconResource(R.drawable.fq_restaurant_filter_close_icon);
    }
    
    public final void setTextResource(int resId) {
        if (mTextView != null) {
            updateText(getResources().getString(resId));
        }
    }
    
    public final void setIconResource(int resId) {
        if (mIconView != null) {
            mIconView.setImageResource(resId);
        }
    }
    
    public final void setTitleResource(int resId) {
        // Resource id 0 keeps the current text; the icon still switches.
        if (resId != 0) {
            setTextResource(resId);
        }
        setIconResource(R.drawable.fq_restaurant_filter_close_icon);
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
}
