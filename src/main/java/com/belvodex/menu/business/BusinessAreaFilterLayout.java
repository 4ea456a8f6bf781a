/*
 * A drop-down panel holding an area list and a circle list, which slides down into place when
 * shown and back up when hidden, then reports the chosen circle to a listener. show() builds both
 * list adapters and both slide animations on its first call that finds area data. hide() plays the
 * animation built there. confirmSelection always hides the panel, but calls the listener only when
 * confirmed, passing the selected circle's id and name.
 */
package com.belvodex.menu.business;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belvodex.menu.Application;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.BusinessAreaBean;

public class BusinessAreaFilterLayout extends LinearLayout {

	/**
	 * Read by confirmSelection; while null, a confirmed selection reports a null id and a null
	 * name.
	 */
	BusinessAreaBean.Circle selectedCircle;

	AreaAdapter areaAdapter;
	CircleAdapter circleAdapter;
	int areaIndex = 0;

	CircleSelectListener listener;

	final void hide() {
		if (getVisibility() != View.GONE) {
			startAnimation(hideAnimation);
			setVisibility(View.GONE);
		}
	}

	public final void show() {
		BusinessAreaBean bean = Application.getBusinessArea();
		// With no area data, nothing is built and the panel keeps its current visibility.
		if (bean == null || bean.getArealist() == null
				|| bean.getArealist().size() <= 0) {
			return;
		}

		// areaAdapter acts as the built-once flag, so the lists, adapters and animations are
		// created only on the first show that has data.
		if (areaAdapter == null) {

			final ListView lv1 = (ListView) findViewById(R.id.area_listview);
			lv1.setDividerHeight(0);

			final ListView lv2 = (ListView) findViewById(R.id.circle_listview);
			lv2.setDividerHeight(0);

			areaAdapter = new AreaAdapter(this, bean.getArealist());
			circleAdapter = new CircleAdapter(this);

			lv1.setAdapter(areaAdapter);
			lv2.setAdapter(circleAdapter);

			// Slides on the y axis from -1.0 of the panel's own height to 0 over 200 ms, so a 300
			// px panel starts 300 px above its resting place.
			showAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 
					0.0f, TranslateAnimation.RELATIVE_TO_SELF,  
					0.0f, 
					TranslateAnimation.RELATIVE_TO_SELF, -1.0f,  
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f);  
			showAnimation.setInterpolator(new DecelerateInterpolator());  
	        showAnimation.setDuration(200); 
	        
	        // The reverse slide, from 0 up to -1.0 of the panel's height, used by hide().
	        hideAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,  
					0.0f, TranslateAnimation.RELATIVE_TO_SELF,  
					0.0f, TranslateAnimation.RELATIVE_TO_SELF,  
					0.0f, TranslateAnimation.RELATIVE_TO_SELF,  
					-1.0f);  
	        hideAnimation.setInterpolator(new DecelerateInterpolator());  
	        hideAnimation.setDuration(200); 
		}
		
		int visibility = getVisibility();
		// Only a panel that is not yet visible is animated, so repeated show calls don't restart
		// the slide.
		if (visibility != View.VISIBLE) {
			setVisibility(View.VISIBLE); 
			startAnimation(showAnimation);
		} 
	}

	private Animation showAnimation;
	private Animation hideAnimation;

	public BusinessAreaFilterLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public final void setListener(CircleSelectListener listener) {
		this.listener = listener;
	}

	public final void confirmSelection(boolean confirmed) {
		// Runs for both confirm and cancel; only the listener call depends on the flag.
		hide();

		if (confirmed) {
			String strId = null;
			String strName = null;
			if (selectedCircle != null) {
				strId = selectedCircle.getCircleid();
				strName = selectedCircle.getCirclename();
			}

			if (listener != null) {
				listener.onCircleSelected(strId, strName);
			}
		}
	}

}
