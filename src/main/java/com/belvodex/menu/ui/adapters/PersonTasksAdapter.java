/*
 * Shows the user's upload tasks from a cursor, turning each row into a UgcTask with
 * UgcTaskDaoImpl.fromCursor. A row shows its status view in normal mode and a delete icon in edit
 * mode. The row whose id equals selectedTaskId shows a confirm button instead, or a progress bar
 * while confirmingDelete is set. The click listeners made on each bind get this adapter and the
 * task, through which they can reach selectedTaskId, confirmingDelete and deleteTask. When the
 * content changes and the cursor is null or empty, the listener is asked to refresh.
 */
package com.belvodex.menu.ui.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvodex.menu.R;
import com.belvodex.menu.beans.UgcTask;
import com.belvodex.menu.business.ugctask.UgcTaskStautsView;
import com.belvodex.menu.storage.UgcTaskDaoImpl;

/**
 * 个人中心信息列表的adapter
 */
public class PersonTasksAdapter extends CursorAdapter {

	// 数据更新监听器
	private DataRefreshCallback listener;
	private LayoutInflater inflater = null;
	private boolean editMode;
	/**
	 * Id of the row in its delete-confirm step. setEditMode resets it to 0.
	 */
	long selectedTaskId;
	boolean confirmingDelete;
	/**
	 * The delete request last started from a row; a new one cancels it.
	 */
	UgcTaskDeleteTask deleteTask;
	Context context;

	public final void setListener(DataRefreshCallback listener) {
		this.listener = listener;
	}

	public PersonTasksAdapter(Context context) {
		// Starts with no cursor and auto-requery on, so rows appear only after a cursor is
		// supplied through CursorAdapter.
		super(context, null, true);

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}

	public final void setEditMode(boolean editMode) {
		this.editMode = editMode;
		// Switching modes clears any pending confirm selection and redraws every row.
		selectedTaskId = 0;
		notifyDataSetChanged();
	}

	public final boolean isEditMode() {
		return editMode;
	}

	@Override
	public int getCount() {
			return super.getCount();
	}

	@Override
	public Object getItem(int position) {
		return UgcTaskDaoImpl.fromCursor((Cursor) super.getItem(position));
	}

	@Override
	public void bindView(View view, Context context, Cursor cur) {
		PersonTasksViewHolder holder = (PersonTasksViewHolder) view.getTag();

		UgcTask task = UgcTaskDaoImpl.fromCursor(cur);

		holder.titleView.setText(task.getRestaurantname());
		holder.timeView.setText(context.getResources()
				.getString(R.string.person_center_task_picnum,task.getPicnum()));

		holder.statusView.bindTask(task);
		// A task in state 3 that is not yet uploaded gets the list-item drawable. Every other task
		// gets the plain ranking color.
		if (task.getState() == 3 && !task.isUploaded()) {
			view.setBackgroundResource(R.drawable.fq_public_list_item_bg);
		} else {
			view.setBackgroundColor(this.context.getResources().getColor(
					R.color.person_task_ranking_item));
		}

		if (editMode) {
			holder.imageView.setVisibility(View.VISIBLE);
			holder.statusView.setVisibility(View.GONE);
			holder.actionButton.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.GONE);
		} else {
			holder.imageView.setVisibility(View.GONE);
			holder.actionButton.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.GONE);
			holder.statusView.setVisibility(View.VISIBLE);
		}

		// Runs after the mode branch, so the selected row's confirm or progress state overrides
		// both edit and normal layouts.
		if (selectedTaskId == task.getId()) {
			if (confirmingDelete) {
				holder.actionButton.setVisibility(View.GONE);
				holder.progressBar.setVisibility(View.VISIBLE);
			} else {
				holder.actionButton.setVisibility(View.VISIBLE);
				holder.progressBar.setVisibility(View.GONE);
			}

			holder.imageView.setVisibility(View.GONE);
			holder.statusView.setVisibility(View.GONE);
		}

		// New listeners are attached on each bind because a recycled view may now show a different
		// task.
		holder.imageView.setOnClickListener(new UgcTaskDeleteListener(this,
				task));
		holder.actionButton.setOnClickListener(new UgcTaskBatchDeleteListener(
				this, task));

	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Inflated with a null parent, so the row layout's root layout parameters are not applied
		// by the inflater.
		View view = inflater.inflate(
				R.layout.person_task_list_item, null);
		PersonTasksViewHolder holder = new PersonTasksViewHolder(this);

		holder.titleView = (TextView) view
				.findViewById(R.id.person_task_item_title);

		holder.timeView = (TextView) view.findViewById(R.id.person_task_item_pics);
		holder.statusView = (UgcTaskStautsView) view
				.findViewById(R.id.person_task_item_status);

		holder.imageView = (ImageView) view.findViewById(R.id.person_task_del_btn);

		holder.progressBar = (ProgressBar) view
				.findViewById(R.id.ugc_del_item_bar);

		holder.actionButton = (Button) view
				.findViewById(R.id.person_task_del_conbtn);

		view.setTag(holder);

		return view;
	}

	@Override
	protected void onContentChanged() {
		super.onContentChanged();

		if (listener != null) {
			// moveToFirst returns false for an empty cursor. It also moves a non-empty cursor to
			// its first row.
			if (getCursor() == null || !getCursor().moveToFirst()) {
				listener.refresh();
			}
		}
	}
}
