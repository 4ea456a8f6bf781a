/*
 * Flips its own content in two 300 ms 3D rotation halves around its centre. startRotation runs the
 * first half until the view is edge-on. The view's onAnimationEnd then starts the second half back
 * to flat and tells the RotateListener the direction. When the second half ends, the animating
 * flag is already cleared, so nothing further starts.
 */
package com.belvodex.menu.business.membership;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.belvodex.menu.ui.anim.Rotate3dAnimation;

public class MenuRotateRelativeLayout
        extends RelativeLayout {
    private int direction;
    /**
     * True only between startRotation and the end of the first half; it tells the two animation
     * ends apart.
     */
    private boolean animating = false;
    private int startAngle = 0;
    private int endAngle = 90;
    private RotateListener rotateListener;
    private View animTarget;

    public MenuRotateRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void startRotation(int rotateDirection, View target) {
        this.animTarget = target;
        this.direction = rotateDirection;
        this.animating = true;
        // The centre comes from the current size, so the view must be laid out first, or the pivot
        // sits at 0,0.
        float centerX = getWidth() / 2.0F;
        float centerY = getHeight() / 2.0F;
        // Direction 2 turns from 0 to -90, and any other value turns from 0 to 90. The second half
        // then enters from the opposite edge (90 to 0, or -90 to 0), so the angle keeps moving the
        // same way.
        if (this.direction == 2) {
            this.startAngle = 0;
            this.endAngle = -90;
        } else {
            this.startAngle = 0;
            this.endAngle = 90;
        }
        Rotate3dAnimation animation = new Rotate3dAnimation(this.startAngle, this.endAngle, centerX, centerY, true);
        animation.setDuration(300L);
        animation.setFillAfter(true);
        animation.setInterpolator(new AccelerateInterpolator());
        startAnimation(animation);
    }

    public final void setRotateListener(RotateListener listener) {
        this.rotateListener = listener;
    }

    @Override
    protected void onAnimationEnd() {
        if (this.animating) {
            this.animating = false;
            float centerX = getWidth() / 2.0F;
            float centerY = getHeight() / 2.0F;
            if (this.direction == 2) {
                this.startAngle = 90;
                this.endAngle = 0;
            } else {
                this.startAngle = -90;
                this.endAngle = 0;
            }
            Rotate3dAnimation animation = new Rotate3dAnimation(this.startAngle, this.endAngle, centerX, centerY, false);
            animation.setDuration(300L);
            animation.setFillAfter(true);
            animation.setInterpolator(new DecelerateInterpolator());
            startAnimation(animation);
            // Called right after the second half starts, while the view is still edge-on.
            if (this.rotateListener != null) {
                this.rotateListener.onRotateFinished(this.direction);
            }
        } else {
            View target = this.animTarget;
        }
    }
}
