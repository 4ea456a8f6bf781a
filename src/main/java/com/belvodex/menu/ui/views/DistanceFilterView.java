/*
 * A distance filter bar. It inflates a layout holding a toggle button and an options panel, fills
 * the panel with one white text row and a divider per option, and shows the chosen option's label
 * on the toggle. Each option is a label plus a value. The rows and the toggle wrapper all get a
 * DistanceItemClickListener bound to this view. toggleMenu animates the panel in or out and flips
 * the expanded flag. The constructor builds four fixed options and preselects the one whose value
 * is "500".
 */
package com.belvodex.menu.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.menu.R;
import com.belvodex.menu.business.FilterChangeListener;
import com.belvodex.menu.ui.anim.Direction;
import com.belvodex.menu.ui.anim.AnimationUtil;
import com.dortefen.base.log.AppLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 距离筛选控件
 */
public class DistanceFilterView extends LinearLayout {

	/**
	 * toggleMenu reads this flag to choose the animation direction and then inverts it. Because it
	 * starts false, the first toggle animates the panel IN.
	 */
	private boolean expanded = false;

	/**
	 * Each entry is {label, value}. Index 0 is the text shown, and index 1 is stored as the row's
	 * tag and matched by selectDistance.
	 */
	private List<String[]> filterOptions;
	private ViewGroup changeBtnsWrap;
	private LinearLayout filterItemLayout;

	private TextView changeMenuBtn;

	FilterChangeListener changeListener;

	public DistanceFilterView(Context context, AttributeSet attr) {
		super(context, attr);
		LayoutInflater mInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View menuView = mInflater.inflate(R.layout.distance_filter_plugin, null);
		LinearLayout.LayoutParams fullLayout = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// The inflated layout is added before the lookups below, because findViewById searches
		// this view's children and only finds those ids once they are attached.
		addView(menuView, 0, fullLayout);
		changeBtnsWrap = (ViewGroup) findViewById(R.id.change_btns_wrap);
		filterItemLayout = (LinearLayout) findViewById(R.id.dintance_filter_item_layout);
		// 切换按钮
		changeMenuBtn = (TextView) findViewById(R.id.change_menu_btn);

		findViewById(R.id.change_menu_wrap).setOnClickListener(new DistanceItemClickListener(this));
		filterOptions = new ArrayList<String[]>();
		filterOptions.add(new String[] { "3km内", "3000" });
		filterOptions.add(new String[] { "2km内", "2000" });
		filterOptions.add(new String[] { "1km内", "1000" });
		filterOptions.add(new String[] { "500m内", "500" });

		populateItems(filterOptions);
		// This sets the toggle text to the "500m内" label. A value with no matching option leaves
		// the text unchanged.
		selectDistance("500");
	}

	/**
	 * The panel is rebuilt from scratch: old rows are removed first so repeated calls do not stack
	 * duplicates, and the stored option list that selectDistance scans is replaced.
	 */
	private void populateItems(List<String[]> filterOptions) {
		filterItemLayout.removeAllViews();

		this.filterOptions = filterOptions;
		for (String[] strings : this.filterOptions) {
			TextView categoryTextView = new TextView(getContext());
			categoryTextView.setText(strings[0]);
			categoryTextView.setTextColor(Color.WHITE);
			// The value, not the label, is kept as the tag, so the clicked view carries the
			// option's value.
			categoryTextView.setTag(strings[1]);
			categoryTextView.setOnClickListener(new DistanceItemClickListener(this));
			categoryTextView.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, getResources()
							.getDimensionPixelSize(R.dimen.distance_item_height));
			params.gravity = Gravity.CENTER;
			filterItemLayout.addView(categoryTextView, params);

			// A divider of line_height follows every row, including the last one.
			View divide = new View(getContext());
			divide.setBackgroundResource(R.color.backgroud_white);
			filterItemLayout.addView(divide, LayoutParams.MATCH_PARENT,
					getResources().getDimensionPixelSize(R.dimen.line_height));
		}
	}

	protected final void toggleMenu() {
		if (expanded) {
			AnimationUtil.animate(changeBtnsWrap, Direction.OUT);
		} else {
			AnimationUtil.animate(changeBtnsWrap, Direction.IN);
		}
		expanded = !expanded;
	}

	/**
	 * Every option is checked without stopping early, so if two entries shared a value the later
	 * label would be the one shown.
	 */
	public final void selectDistance(String distance) {
		for (String[] strings : filterOptions) {
			if (strings[1].equals(distance)) {
				changeMenuBtn.setText(strings[0]);
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		AppLog.debug("DistanceRelativeLayout", "onFinishInflate");
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}
}
