/*
 * A RelativeLayout that makes itself visible when a BaseAnimationSet animation starts and sets
 * itself GONE when one whose direction is Direction.OUT ends. startAnimation records the animation
 * so both callbacks can check it; any other Animation type leaves visibility alone. onTouchEvent
 * always returns true, so touches on this layout never fall through to views behind it.
 */
package com.belvodex.menu.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.belvodex.menu.ui.anim.BaseAnimationSet;
import com.belvodex.menu.ui.anim.Direction;

public class InOutRelativeLayout extends RelativeLayout {

    private Animation mCurrentAnimation;
    
    public InOutRelativeLayout(Context context) {
        super(context);
    }

    public InOutRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InOutRelativeLayout(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
        if(mCurrentAnimation instanceof BaseAnimationSet &&
                ((BaseAnimationSet) mCurrentAnimation).direction == Direction.OUT){
            setVisibility(GONE);
        }
    }
    @Override
    protected void onAnimationStart() {
        super.onAnimationStart();
         if(mCurrentAnimation instanceof BaseAnimationSet ){
             setVisibility(VISIBLE);
         }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        return true;
    }
    
    @Override
    public void startAnimation(Animation animation) {
        super.startAnimation(animation);
        // The recorded animation is what onAnimationStart and onAnimationEnd inspect.
        mCurrentAnimation = animation;
        getRootView().postInvalidate();
    }
}
