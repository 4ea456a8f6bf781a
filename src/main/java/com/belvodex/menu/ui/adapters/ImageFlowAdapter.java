/*
 * Builds each page in code as a vertical layout with an image above a centred 15sp text, and
 * reuses a recycled LinearLayout by reaching its image and text as children 0 and 1. Items come
 * from the BaseListAdapter item list, which release sets to null.
 */
package com.belvodex.menu.ui.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.menu.beans.PersonImageItemBean;
import com.dortefen.appcommons.imagecache.BaseListAdapter;

/**
 * 美食档案的页面: one page per profile item, its picture (a drawable resource) above its text.
 */
public final class ImageFlowAdapter extends BaseListAdapter<PersonImageItemBean> {

	public ImageFlowAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout page;
		// Any recycled LinearLayout is taken to be one of these pages, since its views are found
		// by child position only.
		if (convertView instanceof LinearLayout) {
			page = (LinearLayout) convertView;
		} else {
			page = new LinearLayout(getContext());
			page.setOrientation(LinearLayout.VERTICAL);
			page.setGravity(Gravity.CENTER_HORIZONTAL);
			page.addView(new ImageView(getContext()));
			TextView text = new TextView(getContext());
			text.setGravity(Gravity.CENTER);
			text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			page.addView(text);
		}
		PersonImageItemBean item = (PersonImageItemBean) getItem(position);
		ImageView image = (ImageView) page.getChildAt(0);
		// An image id of 0 means no picture, so the image is cleared rather than left over from a
		// recycled page.
		if (item.getImageid() != 0) {
			image.setImageResource(item.getImageid());
		} else {
			image.setImageDrawable(null);
		}
		((TextView) page.getChildAt(1)).setText(item.getImagetext());
		return page;
	}

	/**
	 * Drops the pages when the screen closes.
	 */
	public final void release() {
		setItems(null);
	}
}
