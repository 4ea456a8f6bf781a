/*
 * A relative layout that forces its content area into a 2:1 width-to-height shape, keeping the
 * padding outside the ratio.
 */
package com.belvodex.menu.business.membership;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class MembershipCardLayout extends RelativeLayout {
    private double aspectRatio = 2.0D;

    public MembershipCardLayout(Context context) {
        super(context);
    }

    public MembershipCardLayout(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public MembershipCardLayout(Context context, AttributeSet attrs,int defStyle){
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = View.MeasureSpec.getSize(widthMeasureSpec);
        int h = View.MeasureSpec.getSize(heightMeasureSpec);
        int pl = getPaddingLeft();
        int pr = getPaddingRight();
        int pt = getPaddingTop();
        int pb = getPaddingBottom();

        int mw = pl + pr;
        int mh = pt + pb;

        w -= mw;
        h -= mh;

        // Shrinks the width when the available height is positive and the width is more than twice
        // the height; otherwise it derives the height from the width, rounding half up. For
        // example, with no padding, 1000x400 gives 800x400, 600x400 gives 600x300, and a height of
        // 0 with width 600 gives 600x300.
        if ((h > 0) && (w > h * this.aspectRatio)) {
            w = (int)(h * this.aspectRatio + 0.5D);
        } else {
            h = (int)(w / this.aspectRatio + 0.5D);
        }

        w += mw;
        h += mh;

        // 1073741824 is MeasureSpec.EXACTLY, so the children are measured against exactly the
        // computed size.
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(w, 1073741824), View.MeasureSpec.makeMeasureSpec(h, 1073741824));
    }
}
