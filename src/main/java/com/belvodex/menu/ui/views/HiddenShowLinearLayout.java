/*
 * A LinearLayout that, while mPendingRestart is set, starts mAnimation again once the current
 * animation ends.
 */
package com.belvodex.menu.ui.views;

import android.view.animation.Animation;
import android.widget.LinearLayout;

public class HiddenShowLinearLayout extends LinearLayout{

    private boolean mPendingRestart;
    private Animation mAnimation;
    private EmptyListener mListener;
    
    protected HiddenShowLinearLayout() {
        super(null);
    }
    
    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
        if(mPendingRestart){
            // Cleared before restarting so that the end of the replayed animation does not start
            // it yet again.
            mPendingRestart = false;
             startAnimation(mAnimation);
             if(mListener !=null ){
             }
        }
    }
    @Override
    protected void onAnimationStart() {
        super.onAnimationStart();
    }

}
