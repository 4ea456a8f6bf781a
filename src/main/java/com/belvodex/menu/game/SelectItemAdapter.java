/*
 * List adapter that shows one image per entry with its 1-based number, and turns the number red
 * once updateItem has replaced that entry's image. The selected list runs parallel to the image
 * list. initSelection fills it with one false per image, and updateItem sets the image and the
 * flag at the same index before notifying the list.
 */
package com.belvodex.menu.game;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvodex.menu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择页面的列表adapter，更新过的项序号显示为红色
 */
public final class SelectItemAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	private List<Integer> imageResIds = new ArrayList<Integer>();
	private List<Boolean> selected = new ArrayList<Boolean>();

	Context context;

	SelectItemAdapter(Context context, List<Integer> allImageRes) {
		this.context = context;
		// The caller's list object is kept, so updateItem also changes the caller's list. Its size
		// must not grow afterwards, because selected is sized here.
		imageResIds = allImageRes;
		initSelection();
		inflater = LayoutInflater.from(context);
	}

	private void initSelection() {
		for (Integer i : imageResIds) {
			selected.add(false);
		}
	}

	/**
	 * index must be within 0..getCount()-1, or the set calls throw. Updating the same index again
	 * keeps it red.
	 */
	public void updateItem(int index, int newValue) {
		imageResIds.set(index, newValue);
		selected.set(index, true);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return imageResIds.size();
	}

	@Override
	public Object getItem(int position) {
		return imageResIds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SelectItemHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.game_select_item, null);
			holder = new SelectItemHolder(this);
			holder.image = (ImageView) convertView.findViewById(R.id.image_item);
			holder.text = (TextView) convertView.findViewById(R.id.text_item);
			convertView.setTag(holder);
		} else {
			holder = (SelectItemHolder) convertView.getTag();
		}
		holder.image.setBackgroundResource(imageResIds.get(position));
		// Example: position 0 is labelled 1, and position 4 is labelled 5.
		holder.text.setText((position + 1) + "");

		if (selected.get(position)) {
			holder.text.setTextColor(Color.parseColor("#d20001"));
		} else {
			holder.text.setTextColor(Color.parseColor("#000000"));
		}
		return convertView;
	}

}
