package com.belvodex.menu.business;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvodex.menu.R;
import com.belvodex.menu.beans.BusinessAreaBean.Circle;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the circles of the area picked in a BusinessAreaFilterLayout. A tap picks the circle and
 * confirms the selection, which closes the panel and tells its listener.
 */
final class CircleAdapter extends BaseAdapter implements View.OnClickListener {
	final BusinessAreaFilterLayout panel;
	private List<Circle> circles = new ArrayList<Circle>();

	CircleAdapter(BusinessAreaFilterLayout panel) {
		this.panel = panel;
	}

	/** Null or empty input is ignored, so the previous circles stay shown. */
	public final void updateCircles(List<Circle> circles) {
		if (circles == null || circles.size() <= 0) {
			return;
		}
		this.circles.clear();
		this.circles.addAll(circles);
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return circles.size();
	}

	@Override
	public final Object getItem(int position) {
		return circles.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View v, ViewGroup parent) {
		Circle circle = circles.get(position);
		if (v == null) {
			v = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.restaurant_business_area_item, parent, false);
			v.setOnClickListener(this);
		}
		v.setTag(circle);
		TextView name = (TextView) v.findViewById(R.id.business_area_textview);
		name.setText(circle.getCirclename());
		// The picked circle is drawn red, the others gray; recycled rows need both branches.
		if (circle == panel.selectedCircle) {
			name.setTextColor(parent.getResources().getColor(R.color.text_red));
		} else {
			name.setTextColor(parent.getResources().getColor(R.color.text_gray));
		}
		return v;
	}

	@Override
	public final void onClick(View v) {
		panel.selectedCircle = (Circle) v.getTag();
		notifyDataSetChanged();
		panel.confirmSelection(true);
	}
}
