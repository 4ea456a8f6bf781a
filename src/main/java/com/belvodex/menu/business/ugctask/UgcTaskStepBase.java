package com.belvodex.menu.business.ugctask;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvodex.menu.R;
import com.belvodex.menu.beans.UgcTask;

/**
 * A base layout for one task step. It holds the step's task, a finished flag and an optional
 * StepPageCallback. The title views are looked up in onFinishInflate, so the title setters work
 * only after the layout has been inflated with those ids.
 */
public class UgcTaskStepBase extends RelativeLayout {

    private TextView titleView;
    private TextView viceTitleView;

    private UgcTask task;
    private boolean finished;
    private StepPageCallback callback;

    public UgcTaskStepBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public UgcTaskStepBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UgcTaskStepBase(Context context) {
        super(context);
    }

    public final UgcTask getTask() {
        return task;
    }

    public final void setTask(UgcTask task) {
        this.task = task;
    }

    public final void setCallback(StepPageCallback callback) {
        this.callback = callback;
    }

    public final boolean isFinished() {
        return finished;
    }

    /**
     * Records whether the step is done and tells the callback, which marks the step indicator.
     */
    public void setFinished(boolean finished) {
        // The callback is told on every call, even when the value does not change. A null callback
        // just stores the flag.
        this.finished = finished;
        if (callback != null) {
            callback.onStepChecked(this, finished);
        }
    }

    /**
     * titleView is null until onFinishInflate has run, or if the layout has no view with that id.
     */
    protected final void setTitle(int resId) {
        titleView.setText(resId);
    }

    protected final void setViceTitle(String text) {
        viceTitleView.setText(text);
    }

    /**
     * Always sets the step-3 title string, whatever step this view is.
     */
    protected final void showTitle() {
        titleView.setText(R.string.ugc_task_step_3_title);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looked up after the children are inflated, because they do not exist before
        // onFinishInflate.
        titleView = (TextView) findViewById(R.id.ugc_task_step_title);
        viceTitleView = (TextView) findViewById(R.id.ugc_task_step_vice_title);
    }
}
