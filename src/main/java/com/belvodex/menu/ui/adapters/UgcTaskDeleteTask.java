/*
 * Deletes user tasks remotely: onPreExecute raises the adapter's confirmingDelete flag,
 * doInBackground waits five seconds and asks the user service to delete taskIds, and onPostExecute
 * clears the flag and selection, removes the local record of taskId on success or shows a fixed
 * toast on failure, then redraws.
 */
package com.belvodex.menu.ui.adapters;

import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.common.task.BaseAsyncTask;
import com.dortefen.android.lib.util.commons.ToastUtils;

import java.util.List;

public final class UgcTaskDeleteTask extends BaseAsyncTask
{

    final PersonTasksAdapter adapter;
    List<String> taskIds;
    long taskId;

    public UgcTaskDeleteTask(PersonTasksAdapter personTasksAdapter, List list, long l)
    {
        adapter = personTasksAdapter;
        taskIds = list;
        taskId = l;
    }

    private Boolean removeTasks()
    {
        try
        {
            // An interrupt only prints its stack trace; the remote delete still runs.
            Thread.sleep(5000L);
        }
        catch (InterruptedException interruptedexception)
        {
            interruptedexception.printStackTrace();
        }
        return ServiceLocator.getUserService().deleteUgcRemote(taskIds);
    }

    @Override
    protected final Object doInBackground(Object aobj[])
    {
        return removeTasks();
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
        adapter.confirmingDelete = true;
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        Boolean boolean1 = (Boolean)obj;
        super.onPostExecute(boolean1);
        // Both outcomes clear the selection and the flag, so delete clicks work again.
        adapter.selectedTaskId = 0L;
        adapter.confirmingDelete = false;
        if (boolean1.booleanValue())
        {
            ServiceLocator.getRecordService(adapter.context).deleteUgcTask(taskId);
        } else
        {
            ToastUtils.showToast(adapter.context, "\u5220\u9664\u5931\u8d25");
        }
        adapter.notifyDataSetChanged();
    }
}
