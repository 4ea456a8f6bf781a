package com.belvodex.menu.ui.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.menu.Application;
import com.belvodex.menu.R;
import com.belvodex.menu.business.LocationInfo;
import com.belvodex.menu.common.CityHelper;

/**
 * 底部重新定位栏: shows where the user was located; a tap locates again while the icon turns.
 */
public class ReLocationBottomLayout extends LinearLayout implements View.OnClickListener {

	LoadCallback loadCallback;
	ImageView locatingIcon;
	TextView locationText;
	/**
	 * The text shown before locating started, put back when locating finds nothing.
	 */
	String defaultText;
	private boolean locating;

	public ReLocationBottomLayout(Context context) {
		super(context);
		init(context);
	}

	public ReLocationBottomLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
				context.getResources().getDisplayMetrics());
		setPadding(padding, padding, padding, padding);
		locatingIcon = new ImageView(context);
		locatingIcon.setImageResource(android.R.drawable.ic_menu_mylocation);
		addView(locatingIcon);
		locationText = new TextView(context);
		locationText.setPadding(padding, 0, 0, 0);
		locationText.setSingleLine(true);
		locationText.setEllipsize(TextUtils.TruncateAt.END);
		addView(locationText);
		setOnClickListener(this);
		// The application's location service exists once Application.onCreate has run.
		if (!isInEditMode() && Application.getAppServices() != null) {
			setLocation(Application.getAppServices().getLocationInfo());
		}
	}

	public final void setLoadCallback(LoadCallback callback) {
		this.loadCallback = callback;
	}

	/**
	 * Shows the located address, or the city name when there is no address.
	 */
	public final void setLocation(LocationInfo info) {
		if (info == null) {
			return;
		}
		String text = TextUtils.isEmpty(info.getLocationText()) ? info.getCityName() : info.getLocationText();
		if (!TextUtils.isEmpty(text)) {
			locationText.setText(text);
		}
	}

	final void finishLocating() {
		locating = false;
	}

	/**
	 * A tap while locating is ignored. Otherwise the icon turns until the result arrives.
	 */
	@Override
	public void onClick(View v) {
		if (locating) {
			return;
		}
		locating = true;
		defaultText = locationText.getText().toString();
		locationText.setText(R.string.city_location_doing);
		RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5F,
				Animation.RELATIVE_TO_SELF, 0.5F);
		rotate.setDuration(800);
		rotate.setRepeatCount(Animation.INFINITE);
		rotate.setInterpolator(new LinearInterpolator());
		locatingIcon.startAnimation(rotate);
		CityHelper.observeCityLocation(getContext(), true, new ReLocationCallback(this));
	}
}
