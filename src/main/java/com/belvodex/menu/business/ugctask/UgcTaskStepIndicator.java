/*
 * A row of step labels joined by connector lines that marks steps as done and animates which step
 * is current. onFinishInflate sorts the child TextViews into steps and the ImageViews into lines
 * in child order, so line i pairs with step i and takes the same finished look. moveTo sends
 * values falling from 41 dp to 31 dp to a StepSizeListener on the old current label, and values
 * rising from 31 dp to 41 dp to one on the new label, each over 300 ms. markFinished and
 * markUnfinished set a step's flag and repaint its label and line.
 */
package com.belvodex.menu.business.ugctask;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.menu.R;
import com.dortefen.android.lib.util.device.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class UgcTaskStepIndicator extends LinearLayout {

	private List<StepItem> steps = new ArrayList<StepItem>();
	private List<ImageView> lines = new ArrayList<ImageView>();
	/**
	 * Starts at 0, the first step, before any moveTo.
	 */
	private int currentIndex;

	/**
	 * Read once at construction and used to turn the 31 and 41 dp sizes into pixels.
	 */
	float density = DeviceInfo.getDensity(getContext());

	private ValueAnimator expandAnimator;
	private ValueAnimator collapseAnimator;

	public UgcTaskStepIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void refreshStep(int index) {
		if (!isValidIndex(index)) {
			return;
		}
		StepItem step = steps.get(index);
		TextView textView = step.textView;
		textView.setBackgroundResource(step.finished ? R.drawable.fq_ugc_task_step_indicator_finished
				: R.drawable.fq_ugc_task_step_indicator);

		// Steps with no line at their index are repainted without a line.
		if (index < lines.size()) {
			View lineView = lines.get(index);
			lineView.setBackgroundResource(step.finished ? R.drawable.fq_ugc_task_step_line_finished
					: R.drawable.fq_ugc_task_step_line);
		}
	}

	private boolean isValidIndex(int index) {
		// Equivalent to 0 <= index < size; with no steps, every index fails.
		return index >= 0 && index <= steps.size() - 1;
	}

	public final void moveTo(int index) {
		// Running animators are cancelled so that two animations don't keep feeding values to the
		// same labels.
		if (expandAnimator != null && expandAnimator.isRunning()) {
			expandAnimator.cancel();
		}
		if (collapseAnimator != null && collapseAnimator.isRunning()) {
			collapseAnimator.cancel();
		}

		if (isValidIndex(index)) {
			// Moving to the index that is already current skips the falling run and only replays
			// the rising run on that label.
			if (currentIndex != index) {
				// currentIndex still holds the old step here, so the falling run targets the label
				// being left.
				StepSizeListener listener = new StepSizeListener(steps.get(currentIndex).textView);

				// Rounds dp to whole pixels: at density 2.0, 41 dp gives (int) 82.5 = 82 px and 31
				// dp gives (int) 62.5 = 62 px.
				int maxWidth = (int) (41 * density + 0.5);
				int minWidth = (int) (31 * density + 0.5);
				expandAnimator = ValueAnimator.ofInt(maxWidth, minWidth);
				expandAnimator.setDuration(300);
				expandAnimator.setInterpolator(new LinearInterpolator());
				expandAnimator.addUpdateListener(listener);
				expandAnimator.start();
			}
			// Updated before the rising run is built, so that run targets the new step's label.
			currentIndex = index;

			StepSizeListener listener = new StepSizeListener(steps.get(currentIndex).textView);

			int maxWidth = (int) (41 * density + 0.5);
			int minWidth = (int) (31 * density + 0.5);

			collapseAnimator = ValueAnimator.ofInt(minWidth, maxWidth);
			collapseAnimator.setDuration(300);
			collapseAnimator.setInterpolator(new LinearInterpolator());
			collapseAnimator.addUpdateListener(listener);
			collapseAnimator.start();
		}
	}

	/**
	 * Plays only the rising run, on any view. It is stored in collapseAnimator, so a later moveTo
	 * cancels it if it is still running.
	 */
	public final void bounce(View targetView) {
		StepSizeListener listener = new StepSizeListener(targetView);

		int maxWidth = (int) (41 * density + 0.5);
		int minWidth = (int) (31 * density + 0.5);

		collapseAnimator = ValueAnimator.ofInt(minWidth, maxWidth);
		collapseAnimator.setDuration(300);
		collapseAnimator.setInterpolator(new LinearInterpolator());
		collapseAnimator.addUpdateListener(listener);
		collapseAnimator.start();
	}

	public final void markFinished(int index) {
		if (!isValidIndex(index)) {
			return;
		}
		steps.get(index).finished = true;

		refreshStep(index);
	}

	public final void markUnfinished(int index) {
		if (!isValidIndex(index)) {
			return;
		}
		steps.get(index).finished = false;

		refreshStep(index);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			View childView = getChildAt(i);
			if (childView instanceof TextView) {
				StepItem item = new StepItem();
				item.textView = (TextView) childView;
				item.finished = false;
				steps.add(item);
			} else if (childView instanceof ImageView) {
				lines.add((ImageView) childView);
			}
		}
	}

	/**
	 * One step label and whether its step is done.
	 */
	static final class StepItem {
		TextView textView;
		boolean finished;
	}
}
