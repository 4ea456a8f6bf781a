package com.belvodex.menu.ui.adapters;

import android.view.View;

import com.belvodex.menu.beans.UgcTask;
import com.belvodex.menu.common.TaskUtils;

import java.util.ArrayList;

/**
 * Starts deleting one task, sending its taskid in a one-element list. The new delete task replaces
 * the one stored in emptyStateView.
 */
final class UgcTaskBatchDeleteListener implements View.OnClickListener
{
    final PersonTasksAdapter adapter;
    final UgcTask task;

    UgcTaskBatchDeleteListener(PersonTasksAdapter personTasksAdapter, UgcTask ugctask)
    {
        adapter = personTasksAdapter;
        task = ugctask;
    }

    @Override
    public final void onClick(View view)
    {
        ArrayList arraylist = new ArrayList();
        arraylist.add(task.getTaskid());
        // The earlier task stored in deleteTask goes to TaskUtils.cancelTask before the field
        // is overwritten, so no older task is left unreferenced.
        TaskUtils.cancelTask(adapter.deleteTask);
        adapter.deleteTask = new UgcTaskDeleteTask(adapter, arraylist, task.getId());
        adapter.deleteTask.execute(new Void[0]);
        adapter.notifyDataSetChanged();
    }
}
