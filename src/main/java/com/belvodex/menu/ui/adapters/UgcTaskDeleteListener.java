/*
 * Click handler for a task's delete control: unless a deletion is under way, it logs an event with
 * the task's taskid, stores the task's id as the adapter's selectedTaskId and redraws the list.
 */
package com.belvodex.menu.ui.adapters;

import android.view.View;

import com.belvodex.menu.beans.UgcTask;
import com.belvodex.menu.common.EventTracker;

final class UgcTaskDeleteListener implements View.OnClickListener
{
    final PersonTasksAdapter adapter;
    final UgcTask task;

    UgcTaskDeleteListener(PersonTasksAdapter personTasksAdapter, UgcTask ugctask)
    {
        adapter = personTasksAdapter;
        task = ugctask;
    }

    @Override
    public final void onClick(View view)
    {
        // confirmingDelete is true from UgcTaskDeleteTask's onPreExecute until its onPostExecute,
        // so clicks in between are ignored.
        if (!adapter.confirmingDelete)
        {
            EventTracker.trackEvent(adapter.context, "mycenter_ugc_delete", task.getTaskid());
            adapter.selectedTaskId = task.getId();
            adapter.notifyDataSetChanged();
        }
    }
}
