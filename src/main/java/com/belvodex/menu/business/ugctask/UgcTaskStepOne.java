/*
 * The first task step: a button that starts a city location request and shows whether the location
 * is confirmed. The button's tap and long-press listener classes both receive this step. locate()
 * removes any earlier request from the app services' observers, shows a locating label, and
 * registers a new request whose callback is built with this step. setFinished keeps
 * locationConfirmed equal to the finished state and switches the button and subtitle texts.
 */
package com.belvodex.menu.business.ugctask;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.belvodex.menu.Application;
import com.belvodex.menu.R;
import com.belvodex.menu.common.CityHelper;

import java.util.Observer;

public class UgcTaskStepOne extends UgcTaskStepBase {

	Button locationButton;
	/**
	 * Set by setFinished; resetLocationButton clears it without changing the finished state or the
	 * subtitle.
	 */
	boolean locationConfirmed;
	/**
	 * The registration of the running location request, null when none runs.
	 */
	Observer locationTask;
	/**
	 * The callback given to the current request, replaced on every locate call.
	 */
	TaskCallback locationCallback;
	
	@Override
	public final void setFinished(boolean finished) {
		// The base class updates its finished state before this step's texts and flag follow it.
		super.setFinished(finished);
		locationConfirmed = finished;
		if(finished) {
			locationButton.setText(getContext().getString(R.string.ugc_task_step_1_button_finished));
			setViceTitle(getContext().getString(R.string.ugc_task_step_1_vice_title_finished));
		} else {
			locationButton.setText(getContext().getString(R.string.ugc_task_step_1_button));
			setViceTitle(getContext().getString(R.string.ugc_task_step_1_vice_title));
		}
	}
	
	public UgcTaskStepOne(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UgcTaskStepOne(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Puts the location button back into its unconfirmed state
    static void resetLocationButton(UgcTaskStepOne one) {
        // Only the button text and the flag change here; the subtitle keeps its current text.
        one.locationButton.setText(R.string.ugc_task_step_1_button);
        one.locationConfirmed = false;
    }

    /**
     * Starts locating; restart asks for a fresh fix instead of the last one. A request still
     * registered is dropped first.
     */
    void locate(boolean restart) {
        // The earlier request stops being observed before a new one is registered in its place.
        if (locationTask != null) {
            Application.getAppServices().deleteObserver(locationTask);
        }
        locationButton.setText(R.string.city_location_doing);
        locationCallback = new TaskCallback(this);
        locationTask = CityHelper.observeCityLocation(getContext(), restart, locationCallback);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setTitle(R.string.ugc_task_step_1_title);
        
        // locationButton exists only after inflation, so setFinished, locate and
        // resetLocationButton must not run before this point.
        locationButton = (Button) findViewById(R.id.ugc_task_step1_location);
        locationButton.setOnClickListener(new LocationClickListener(this));
        locationButton.setOnLongClickListener(new LocationLongClickListener(this));
    }
}
