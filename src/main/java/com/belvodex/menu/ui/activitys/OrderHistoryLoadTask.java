/*
 * Queries the current user's orders as a cursor in the background and hands it to the activity's
 * list. The first load creates the OrderHistoryAdapter with an OrderHistoryCursorCallback; later
 * loads swap the cursor into the existing adapter. It also sets the empty-state views and, once
 * orders exist, ends the sync loading state.
 */
package com.belvodex.menu.ui.activitys;

import android.view.View;
import android.database.Cursor;
import android.os.AsyncTask;

import com.belvodex.menu.Application;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.ui.adapters.OrderHistoryAdapter;

final class OrderHistoryLoadTask extends AsyncTask
{
  final OrderHistoryActivity activity;

  OrderHistoryLoadTask(OrderHistoryActivity activity)
  {
    this.activity = activity;
  }

  @Override
  protected final Object doInBackground(Object[] objects)
  {
    return ServiceLocator.getMenuService(this.activity)
    		.queryOrdersCursor(Application.getCurrentUser()
    				.getUserid());
  }

  @Override
  protected final void onPostExecute(Object object)
  {
		Cursor cursor = (Cursor)object;
		// A null or cancelled result hides the empty state (INVISIBLE) and leaves the adapter
		// untouched.
		if ((cursor == null) || (isCancelled()))
		{
				this.activity.emptyText.setVisibility(View.INVISIBLE);
				this.activity.emptyPic.setVisibility(this.activity.emptyText
						.getVisibility());
		    
				return;
		}
		
		boolean isEmpty;
		// moveToFirst returns false when the cursor has no rows, which marks the list empty.
		if (cursor.moveToFirst())
		{
				isEmpty = false;
		}
		else
		{
				isEmpty = true;
		}
		// With rows present and a sync receiver still set, the sync loading overlay is hidden and
		// unregisterSyncReceiver is called.
		if ((!isEmpty) && (this.activity.syncReceiver != null)) {
			this.activity.loadingView4.hide();
			this.activity.unregisterSyncReceiver();
		}
		// 0 is View.VISIBLE and 4 is View.INVISIBLE, so the empty text and picture show only for
		// an empty cursor.
		this.activity.emptyText.setVisibility(isEmpty ? 0 : 4);
		this.activity.emptyPic.setVisibility(this.activity.emptyText.getVisibility());
    if (this.activity.adapter == null)
    {
      this.activity.adapter = new OrderHistoryAdapter(this.activity, cursor, 
      		new OrderHistoryCursorCallback(this));
      
      this.activity.listView.setAdapter(this.activity.adapter);
    }
    else
    {
      this.activity.adapter.changeCursor(cursor);
    }
  }
}
