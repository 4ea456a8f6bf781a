package com.belvodex.menu.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 数量选择器: the count sits between a decrement (lower) and an increment (upper) button. Tapping
 * the count opens or closes the buttons; while closed they are INVISIBLE and keep their space.
 */
public class NumberPicker extends LinearLayout {

	int value;
	int minValue = 0;
	int maxValue = 99;
	boolean expanded;
	View upperView;
	View lowerView;
	private TextView valueText;
	/**
	 * Told when the user opens or closes the picker, so the list can make its row the active one.
	 */
	PickerScrollListener listener;
	private ValueChangeListener valueListener;

	public NumberPicker(Context context) {
		super(context);
		init(context);
	}

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		lowerView = makeText(context, "\u2212");
		valueText = makeText(context, String.valueOf(value));
		upperView = makeText(context, "+");
		addView(lowerView);
		addView(valueText);
		addView(upperView);
		lowerView.setOnClickListener(new DecrementClickListener(this));
		upperView.setOnClickListener(new IncrementClickListener(this));
		valueText.setOnClickListener(new ToggleClickListener(this));
		setActive(false);
	}

	private static TextView makeText(Context context, String text) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
				context.getResources().getDisplayMetrics());
		view.setPadding(padding, padding / 2, padding, padding / 2);
		return view;
	}

	/**
	 * Shows the value without telling the value listener. It is kept within minValue..maxValue.
	 */
	public final void setValue(int newValue) {
		value = Math.max(minValue, Math.min(maxValue, newValue));
		valueText.setText(String.valueOf(value));
	}

	public final int getValue() {
		return value;
	}

	/**
	 * A change made by the buttons: the value listener gets the old and the new value.
	 */
	final void changeValue(int newValue) {
		int oldValue = value;
		setValue(newValue);
		if (valueListener != null && oldValue != value) {
			valueListener.onValueChange(this, oldValue, value);
		}
	}

	/**
	 * Opens or closes the buttons at once, without animation, as a list row is bound.
	 */
	public final void setActive(boolean active) {
		expanded = active;
		int visibility = active ? View.VISIBLE : View.INVISIBLE;
		upperView.setVisibility(visibility);
		lowerView.setVisibility(visibility);
	}

	/**
	 * Opens or closes the buttons with a short fade of the count; the buttons change when it ends.
	 */
	public final void setExpanded(boolean expand) {
		expanded = expand;
		Animation animation = new AlphaAnimation(0.3F, 1.0F);
		animation.setDuration(200);
		if (expand) {
			animation.setAnimationListener(new ShowViewsListener(this));
		} else {
			animation.setAnimationListener(new HideViewsListener(this));
		}
		valueText.startAnimation(animation);
	}

	public final void setOnValueChangeListener(ValueChangeListener listener) {
		this.valueListener = listener;
	}

	public final void setOnPickerScrollListener(PickerScrollListener listener) {
		this.listener = listener;
	}
}
