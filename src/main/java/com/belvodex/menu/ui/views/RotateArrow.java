/*
 * An ImageView that shows an up or down arrow and can flip between them with a 250 ms half turn.
 * setDirection swaps the drawable at once. animateToDirection stores the target in
 * pendingDirection and starts the rotation, and onAnimationEnd applies it, so the new drawable
 * appears only after the turn. The first direction comes from the styled boolean at index 0, which
 * defaults to up.
 */
package com.belvodex.menu.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.belvodex.menu.R;
import com.belvodex.menu.StyleableIds;

public class RotateArrow extends ImageView
{
    private SwipeDirection direction;
    private SwipeDirection pendingDirection;
    private RotateAnimation arrowAnimation;

    public RotateArrow(Context context)
    {
        super(context);
        // These defaults are replaced by the setDirection call at the end of initAttributes.
        this.direction = SwipeDirection.UP;
        this.pendingDirection = SwipeDirection.DOWN;
        initAttributes(context, null);
    }

    public RotateArrow(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.direction = SwipeDirection.UP;
        this.pendingDirection = SwipeDirection.DOWN;
        initAttributes(context, attrs);
    }

    public RotateArrow(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.direction = SwipeDirection.UP;
        this.pendingDirection = SwipeDirection.DOWN;
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs)
    {
        boolean bool = true;
        if ((context != null) && (attrs != null))
        {
            // Without attrs, or when the attribute is unset, bool stays true and the arrow starts
            // pointing up.
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, StyleableIds.attrsIcon, 0, 0);
            bool = typedArray.getBoolean(0, true);
            typedArray.recycle();
        }
        // Type 1 is Animation.RELATIVE_TO_SELF, so the arrow turns 180 degrees about its own
        // centre.
        this.arrowAnimation = new RotateAnimation(0.0F, 180.0F, 1, 0.5F, 1, 0.5F);
        this.arrowAnimation.setDuration(250L);
        SwipeDirection initialDirection;
        if (bool)
            initialDirection = SwipeDirection.UP;
        else
            initialDirection = SwipeDirection.DOWN;
        setDirection(initialDirection);
    }

    public final void setDirection(SwipeDirection newDirection)
    {
        clearAnimation();
        this.direction = newDirection;
        if (this.direction == SwipeDirection.UP)
        {
            setImageResource(R.drawable.fq_paginglist_hint_up_arrow);
            return;
        }
        setImageResource(R.drawable.fq_paginglist_hint_down_arrow);
    }

    public final void animateToDirection(SwipeDirection newDirection)
    {
        // A different direction starts a turn. Asking for the current direction while an animation
        // is still attached snaps the arrow back instead.
        if (newDirection != this.direction)
        {
            clearAnimation();
            this.pendingDirection = newDirection;
            startAnimation(this.arrowAnimation);
        }
        else if (getAnimation() != null)
        {
            // Cancels a turn still running towards the other direction.
            setDirection(newDirection);
        }
    }

    protected void onAnimationEnd()
    {
        super.onAnimationEnd();
        // Shows the drawable chosen in animateToDirection once the turn has played.
        setDirection(this.pendingDirection);
    }

    protected void onAnimationStart()
    {
        super.onAnimationStart();
    }
}
