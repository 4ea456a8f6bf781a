/*
 * Fetches the operation message in the background, taking at least about 2300 ms in total. On a
 * non-null result it clears the home circle animations and shows the loaded activity icons. A null
 * result leaves the screen as it is.
 */
package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.beans.OperationMessage;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.common.task.BaseAsyncTask;

public final class HomeStartupTask extends BaseAsyncTask<Void, Void, OperationMessage> {
    final HomeActivity activity;

    public HomeStartupTask(HomeActivity activity) {
        this.activity = activity;
    }

    private OperationMessage fetchOperationMessage() {
        final long beginTime = System.currentTimeMillis();

        OperationMessage result = ServiceLocator.getAccountService().getOperationMessage(activity, false);

        // The wait is measured from before the fetch: a 900 ms fetch sleeps 1400 ms, while a 3000
        // ms fetch gives a negative wait and no sleep.
        long waitTime = 2300 - (System.currentTimeMillis() - beginTime);
        if (waitTime > 0) {
            try {
                // An interrupt only ends the wait early; the fetched message is still returned.
                Thread.sleep(waitTime);
            } catch (InterruptedException e) {
            }
        }

        return result;
    }

    @Override
    protected final OperationMessage doInBackground(Void... params) {
        return fetchOperationMessage();
    }

    @Override
    protected final void onPostExecute(OperationMessage result) {
        if (result != null) {
            HomeActivity.clearCircleAnimations(activity);
            HomeActivity.showLoadedActivityIcons(activity, result);
        }
    }
}
