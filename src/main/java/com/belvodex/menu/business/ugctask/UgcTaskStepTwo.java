/*
 * The second task step: three option views from which one is picked, submitted in the background
 * and recorded on the task. onClick ignores taps while a submit is pending. Otherwise it maps the
 * tapped view to option 1, 2 or 3, tracks an event, starts an OptionSubmitTask, stores the option
 * on getTask() and highlights the choice. selectOption paints every option white, then the chosen
 * one gray, and marks the step finished only for options 1 to 3.
 */
package com.belvodex.menu.business.ugctask;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.belvodex.menu.R;
import com.belvodex.menu.common.EventTracker;
import com.dortefen.base.log.AppLog;

public class UgcTaskStepTwo extends UgcTaskStepBase implements View.OnClickListener {

	/**
	 * Gray marks the chosen option; white marks the others.
	 */
	private static void setUncheckedGray(View v) {
		if (v != null) {
			AppLog.debug("UgcTaskStepTwo", "setBackgroundUnchecked gray");
			v.setBackgroundColor(Color.parseColor("#dbdbdb"));
		}
	}

	private static void setUncheckedWhite(View v) {
		if (v != null) {
			AppLog.debug("UgcTaskStepTwo", "setBackgroundUnchecked white");
			v.setBackgroundColor(Color.WHITE);
		}
	}

	private View optionViewA;
	private View optionViewB;
	private View optionViewC;

	/**
	 * Non-null while a submit is pending; onClick ignores every tap until clearSubmitTask sets it
	 * back to null.
	 */
	OptionSubmitTask submitTask;

	public UgcTaskStepTwo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UgcTaskStepTwo(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// Clears the running submit task so that options can be clicked again
	static OptionSubmitTask clearSubmitTask(UgcTaskStepTwo two) {
		two.submitTask = null;
		return null;
	}

	@Override
	public final void setFinished(boolean finished) {
		super.setFinished(finished);
		if (finished) {
			setViceTitle(getContext().getString(R.string.ugc_task_step_2_vice_title_finished));
		} else {
			setViceTitle(getContext().getString(R.string.ugc_task_step_2_vice_title));
		}
	}

	public final void selectOption(int option) {
		setUncheckedWhite(optionViewA);
		setUncheckedWhite(optionViewB);
		setUncheckedWhite(optionViewC);

		// For example, selectOption(2) whitens all three options, grays B and finishes the step;
		// selectOption(0) leaves all three white and the step unfinished.
		if (option == 1) {
			setUncheckedGray(optionViewA);
			setFinished(true);
		} else if (option == 2) {
			setUncheckedGray(optionViewB);
			setFinished(true);
		} else if (option == 3) {
			setUncheckedGray(optionViewC);
			setFinished(true);
		} else {
			setFinished(false);
		}
	}

	@Override
	public void onClick(View v) {
		if(submitTask == null) {
			// Stays 0 for a view that is none of the three options, and then nothing happens.
			int option = 0;
			if (v == optionViewA) {
				EventTracker.trackEvent(getContext(), "dotask_tucao_a");
				option = 1;
			} else if (v == optionViewB) {
				EventTracker.trackEvent(getContext(), "dotask_tucao_b");
				option = 2;
			} else if (v == optionViewC) {
				EventTracker.trackEvent(getContext(), "dotask_tucao_c");
				option = 3;
			}

			if(option != 0) {
				// Assigned before execute, so a second tap during the submit is ignored by the
				// null check above.
				submitTask = new OptionSubmitTask(UgcTaskStepTwo.this);
				submitTask.execute(new Integer[]{Integer.valueOf(option)});

				// The task records the option and the view highlights it as soon as the submit
				// starts, without waiting for its result.
				getTask().setOption(option);

				selectOption(option);
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setTitle(R.string.ugc_task_step_2_title);

		// The listeners below are set on these views without a null check, so the layout must
		// contain all three ids.
		optionViewA = findViewById(R.id.ugc_task_step2_a);
		optionViewB = findViewById(R.id.ugc_task_step2_b);
		optionViewC = findViewById(R.id.ugc_task_step2_c);

		optionViewA.setOnClickListener(this);
		optionViewB.setOnClickListener(this);
		optionViewC.setOnClickListener(this);

	}
}
