/*
 * ViewSwitcher whose touch interception is decided by a GestureDetector: events the detector
 * consumes are taken away from the children.
 */
package com.dortefen.appcommons.views;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ViewSwitcher;

import com.dortefen.android.lib.util.commons.LogTags;

/**
 * 由手势检测器决定是否拦截触摸事件的ViewSwitcher
 */
public class GestureViewSwitcher extends ViewSwitcher {

	private static final String TAG = LogTags.makeLogTag(GestureViewSwitcher.class);
	
	/*
	 * Gesture detection
	 */
    private GestureDetector gestureDetector;
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		boolean intercept = false;
		
        // Without a detector, every event is left to the children.
        if (gestureDetector != null) {
            intercept = gestureDetector.onTouchEvent(ev);  
        }
		
		return intercept;
	}

	protected GestureViewSwitcher() {
		super(null);
	}

}
