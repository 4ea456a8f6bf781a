/*
 * Rows are built in code and cached through a MessageRowHolder tag, and the list passed in is
 * shared with the screen, so deletes and refreshes act on the same list. Edit mode is a single
 * flag read by getView, so toggling it redraws every row to show or hide its delete button.
 * Deleting goes through a MessageDeleteClickListener attached anew on every bind.
 */
package com.belvodex.menu.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.menu.beans.MessageCenterBean;
import com.belvodex.menu.common.ServiceLocator;

import java.util.List;

/**
 * 消息中心列表: each row shows the sender, the time and the content; unread messages are bold. In
 * edit mode every row has a delete button that removes the message from storage and the list.
 */
public final class MessageCenterAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * The screen's own list: it fills it and calls notifyDataSetChanged.
	 */
	private final List<MessageCenterBean> messages;
	private boolean editMode;

	public MessageCenterAdapter(Context context, List<MessageCenterBean> messages) {
		this.context = context;
		this.messages = messages;
	}

	public final boolean isEditMode() {
		return editMode;
	}

	public final void setEditMode(boolean editMode) {
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	/**
	 * Deletes the message from storage by its local id, then from the list.
	 */
	final void deleteMessage(MessageCenterBean message) {
		// Storage is cleared first, keyed by the id as a string; List.remove then uses equals, so
		// the bean passed in must equal the one held in the list.
		ServiceLocator.getCartService(context).deleteMessage(String.valueOf(message.getId()));
		messages.remove(message);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageRowHolder holder;
		if (convertView == null) {
			holder = new MessageRowHolder();
			// A row is built only when there is no recycled view; a recycled one must carry a
			// MessageRowHolder tag.
			convertView = createRow(holder);
			convertView.setTag(holder);
		} else {
			holder = (MessageRowHolder) convertView.getTag();
		}
		MessageCenterBean message = messages.get(position);
		holder.nameText.setText(message.getName());
		holder.timeText.setText(DateFormat.format("yyyy-MM-dd kk:mm", message.getTime()));
		holder.contentText.setText(message.getContent());
		// Only STATUS_NOT counts as unread; other statuses get normal weight, which must be set
		// back explicitly because rows are recycled.
		boolean unread = message.getStauts() == MessageCenterBean.STATUS_NOT;
		holder.nameText.setTypeface(null, unread ? Typeface.BOLD : Typeface.NORMAL);
		holder.deleteButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
		// A new listener on every bind means a recycled button deletes the message it now shows,
		// not the one it first showed.
		holder.deleteButton.setOnClickListener(new MessageDeleteClickListener(this, message));
		return convertView;
	}

	private View createRow(MessageRowHolder holder) {
		// Converts 10dp to pixels for the screen density; the cast truncates, so at a density of
		// 1.5 this gives 15.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
				context.getResources().getDisplayMetrics());
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setPadding(padding, padding, padding, padding);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		holder.nameText = new TextView(context);
		holder.nameText.setTextColor(Color.rgb(0x33, 0x33, 0x33));
		holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		holder.timeText = new TextView(context);
		holder.timeText.setTextColor(Color.GRAY);
		holder.timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		holder.contentText = new TextView(context);
		holder.contentText.setTextColor(Color.rgb(0x66, 0x66, 0x66));
		holder.contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		texts.addView(holder.nameText);
		texts.addView(holder.timeText);
		texts.addView(holder.contentText);
		// Width 0 with weight 1 gives the text column all the space the delete button leaves.
		row.addView(texts, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		holder.deleteButton = new Button(context);
		holder.deleteButton.setText("\u5220\u9664");
		row.addView(holder.deleteButton, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		return row;
	}

	static final class MessageRowHolder {
		TextView nameText;
		TextView timeText;
		TextView contentText;
		Button deleteButton;
	}
}
