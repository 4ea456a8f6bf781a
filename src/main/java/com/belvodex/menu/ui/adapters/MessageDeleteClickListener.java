/*
 * Binds one message to its row's delete button; a click hands that message to the adapter, which
 * removes it from storage and list.
 */
package com.belvodex.menu.ui.adapters;

import android.view.View;

import com.belvodex.menu.beans.MessageCenterBean;

/**
 * The delete button of one message row in edit mode.
 */
final class MessageDeleteClickListener implements View.OnClickListener {
	final MessageCenterAdapter adapter;
	final MessageCenterBean message;

	MessageDeleteClickListener(MessageCenterAdapter adapter,
			MessageCenterBean message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public final void onClick(View v) {
		adapter.deleteMessage(message);
	}
}
