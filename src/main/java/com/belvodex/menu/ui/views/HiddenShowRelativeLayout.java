/*
 * Runs a fade-out then a fade-in on this layout, using the alpha_out and alpha_in animation
 * resources. fadeOut starts the fade-out and sets mPendingRestart; when that ends, onAnimationEnd
 * sees the flag, starts the fade-in and notifies the FinishCallback at the switch point.
 */
package com.belvodex.menu.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.belvodex.menu.R;

public class HiddenShowRelativeLayout extends RelativeLayout {

    private boolean mPendingRestart = false;
    private Animation mFadeOutAnimation;
    private Animation mFadeInAnimation;
    private FinishCallback mListener;
    
    public HiddenShowRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.alpha_out);
        mFadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.alpha_in);
    }
    
    /**
     * 执行淡出动画，结束后再淡入.
     */
    public final void fadeOut() {
        startAnimation(mFadeOutAnimation);
        mPendingRestart = true;
    }
    /*
     * 回调.
     */
    public final void setListener(FinishCallback listener) {
        this.mListener = listener;
    }
    /*
     * 获取.
     */
    public final FinishCallback getListener() {
        return mListener;
    }
    
    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
        if(mPendingRestart) {
            // Clearing first keeps the fade-in's own end from starting another round; the listener
            // therefore runs as the fade-in begins, not after it.
            mPendingRestart = false;
            startAnimation(mFadeInAnimation);
            if(mListener != null) {
                mListener.onFinish();
            }
        }
    }
    
    @Override
    protected void onAnimationStart() {
        super.onAnimationStart();
    }
}
