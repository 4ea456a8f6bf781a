/*
 * Keeps one inflated view per step and always returns it, ignoring convertView, so each step keeps
 * its state while the flow moves between steps. The callback is called from getView only on first
 * inflation, so it must be set before a page is first shown or that page's ready call is never
 * made.
 */
package com.belvodex.menu.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belvodex.menu.R;
import com.belvodex.menu.business.ugctask.StepPageCallback;
import com.belvodex.menu.business.ugctask.UgcTaskStepOne;
import com.belvodex.menu.business.ugctask.UgcTaskStepThree;
import com.belvodex.menu.business.ugctask.UgcTaskStepTwo;

/**
 * 任务步骤页: the three step pages of a photo task. Each page is inflated once, on first show, and
 * the callback is then told it is ready.
 */
public final class StepPagerAdapter extends BaseAdapter {

	/**
	 * The order fixes the step numbers: getView casts the page at position 0, 1 and 2 to step one,
	 * two and three, so each layout's root must be that class.
	 */
	private static final int[] STEP_LAYOUTS = { R.layout.ugc_task_step1, R.layout.ugc_task_step2,
			R.layout.ugc_task_step3 };

	private final Context context;
	private final View[] pages = new View[STEP_LAYOUTS.length];
	private StepPageCallback callback;

	public StepPagerAdapter(Context context) {
		this.context = context;
	}

	public final void setCallback(StepPageCallback callback) {
		this.callback = callback;
	}

	@Override
	public int getCount() {
		return STEP_LAYOUTS.length;
	}

	@Override
	public Object getItem(int position) {
		return pages[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (pages[position] == null) {
			View page = LayoutInflater.from(context).inflate(STEP_LAYOUTS[position], parent, false);
			pages[position] = page;
			if (callback != null) {
				if (position == 0) {
					callback.onStepOneReady((UgcTaskStepOne) page);
				} else if (position == 1) {
					callback.onStepTwoReady((UgcTaskStepTwo) page);
				} else {
					callback.onStepThreeReady((UgcTaskStepThree) page);
				}
			}
		}
		return pages[position];
	}
}
