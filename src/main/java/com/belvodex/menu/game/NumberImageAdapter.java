/*
 * List adapter over nine small number drawables, with a parallel array of nine big ones. Each row
 * is inflated from game_people_item and reuses a PeopleItemHolder kept as the view's tag, and
 * shows the small drawable for its position. getBigNumber lets a caller get the big drawable for
 * the same position.
 */
package com.belvodex.menu.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvodex.menu.R;

/**
 * 数据列表adapter
 */
public final class NumberImageAdapter extends BaseAdapter {
	/**
	 * Index i here and in bigNumberRes refers to the same entry, so both arrays must keep nine
	 * items in the same order.
	 */
	private int[] smallNumberRes = { R.drawable.fq_home_number_small_4, R.drawable.fq_home_number_small_5,
			R.drawable.fq_home_number_small_6, R.drawable.fq_home_number_small_7, R.drawable.fq_home_number_small_8,
			R.drawable.fq_home_number_small_9, R.drawable.fq_home_number_small_10, R.drawable.fq_home_number_small_11,
			R.drawable.fq_home_number_small_12, };

	private int[] bigNumberRes = { R.drawable.fq_home_number_big_4, R.drawable.fq_home_number_big_5,
			R.drawable.fq_home_number_big_6, R.drawable.fq_home_number_big_7, R.drawable.fq_home_number_big_8,
			R.drawable.fq_home_number_big_9, R.drawable.fq_home_number_big_10, R.drawable.fq_home_number_big_11,
			R.drawable.fq_home_number_big_12, };

	private LayoutInflater inflater;
	private Context context;

	public NumberImageAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Uses the same index as the list position; for example, position 0 gives the first big
	 * drawable. A position outside 0..8 throws ArrayIndexOutOfBoundsException.
	 */
	public int getBigNumber(int position) {
		return bigNumberRes[position];
	}

	@Override
	public int getCount() {
		return smallNumberRes.length;
	}

	@Override
	public Object getItem(int position) {
		return smallNumberRes[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PeopleItemHolder holder;
		// A row is inflated only when no recycled view is passed in, and a recycled row already
		// carries its holder as its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.game_people_item, parent, false);
			holder = new PeopleItemHolder();

			holder.leftLine = (TextView) convertView.findViewById(R.id.people_item_line_left);

			holder.rightLine = convertView.findViewById(R.id.people_item_line_right);

			holder.numberImage = (ImageView) convertView.findViewById(R.id.people_item_num);

			convertView.setTag(holder);
		} else {
			holder = (PeopleItemHolder) convertView.getTag();
		}
		// The position is rewritten on every bind because a recycled holder may have served
		// another row.
		holder.position = position;
		holder.numberImage.setImageResource(smallNumberRes[position]);
		return convertView;
	}
}
