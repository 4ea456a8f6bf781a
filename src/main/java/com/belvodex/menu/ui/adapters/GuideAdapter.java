/*
 * Supplies four fixed guide pages to a list-style view. Pages 1 and 2 share one layout and show
 * different images. The last page shows a cling, whose circle is placed over the anchor view after
 * layout, and a close button that hides the guide. Items are null, and each id equals its
 * position.
 */
package com.belvodex.menu.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belvodex.menu.R;
import com.belvodex.menu.ui.activitys.QuickMenuController;
import com.belvodex.menu.ui.views.Cling;

public final class GuideAdapter
		extends BaseAdapter {
	Context context;
    View guideView;
    View shakeHint;
    View anchorView;
    QuickMenuController host;
	private LayoutInflater inflater;
	

	public GuideAdapter(Context context,  View guideView,  View shakeHint,  View anchorView, QuickMenuController host) {
		this.context = context;
		this.guideView = guideView;
		this.shakeHint = shakeHint;
		this.anchorView = anchorView;
		this.host = host;
		inflater = ((LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
	}

	public final int getCount() {
		return 4;
	}

	public final Object getItem(int position) {
		return null;
	}

	public final long getItemId(int position) {
		return position;
	}

	/**
	 * Every page inflates a new view and ignores convertView, so a recycled page with a different
	 * layout is never reused. Positions outside 0 to 3 return convertView unchanged.
	 */
	public final View getView(int position, View convertView, ViewGroup parent) {

		if (position == 0) {
			View layout1 = inflater.inflate(R.layout.quick_menu_guide_1, null);
			convertView = layout1;
		} else if (position == 1) {
			convertView = inflater.inflate(R.layout.quick_menu_guide_2, null);
			ImageView imageView = (ImageView) convertView.findViewById(R.id.quick_guide_image_2);
			imageView.setImageResource(R.drawable.fq_quick_guide_image_2);
		} else if (position == 2) {
			convertView = inflater.inflate(R.layout.quick_menu_guide_2, null);
			ImageView imageView = (ImageView) convertView.findViewById(R.id.quick_guide_image_2);
			imageView.setImageResource(R.drawable.fq_quick_guide_image_3);
		} else if (position == 3) {
			convertView = inflater.inflate(R.layout.quick_menu_guide_4, null);
			Cling cling = (Cling) convertView
					.findViewById(R.id.quick_guide_4_layout);
			cling.setVisibility(View.VISIBLE);
			// Posted to the anchor's message queue, so the anchor's size and screen position are
			// read after layout, when they are known.
			anchorView.post(new GuideClingPositionRunnable(this, cling));
			convertView.findViewById(R.id.quick_guide_close).setOnClickListener(new GuideCloseListener(this));
		}

		return convertView;
	}
	
	
}
