/*
 * Loads the task ranking in the background, then on the UI thread builds the ranking table row by
 * row with three equal-width columns: rank, nickname and count. Status 0 hides the loading view
 * and fills the table, and status 1 shows the no-data tip. Any other status, a null result or a
 * finishing activity shows the network error. Every status outcome logs
 * "mycenter_task_famelist_in", with "1" for status 0 and "2" otherwise.
 */
package com.belvodex.menu.ui.activitys;

import android.view.Gravity;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.belvodex.menu.R;
import com.belvodex.menu.beans.UGCTaskRankingBean;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.common.task.BaseAsyncTask;

import java.util.List;

final class TaskRankingLoadTask extends BaseAsyncTask {
    final PersonTasksRankingActivity activity;
    TaskRankingLoadTask(
            PersonTasksRankingActivity activity) {

        this.activity = activity;

    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        return ServiceLocator.getUserService().fetchUgcRanking();
    }

    @Override
    protected final void onPreExecute() {
        activity.loadingView.showDefaultLoading();

    }

    @Override
    protected final void onPostExecute(final Object result) {
        final UGCTaskRankingBean resultBean = (UGCTaskRankingBean) result;
        // A finishing activity is handled like a failed load and gets the network error instead of
        // a table.
        if ((resultBean != null) && (!activity.isFinishing())) {
            if (resultBean.getStatus() == 0) {
                EventTracker.trackEvent(activity.getBaseContext(), "mycenter_task_famelist_in", "1");
                activity.loadingView.hide();
                TableLayout listView = (TableLayout) activity.findViewById(R.id.person_task_ranking_list);
                List<UGCTaskRankingBean.TaskRanKing> rankings = resultBean.getRankings();
                // Status 0 with a null or empty list hides the loading view and leaves the table
                // empty, with no no-data tip.
                if (rankings != null && rankings.size() > 0) {
                    // The row height comes in pixels from a dimension resource, so every row has
                    // the same fixed height.
                    int rowHeight = activity.getResources().getDimensionPixelOffset(R.dimen.person_task_row_height);
                    TableRow tableRow = null;
                    TableRow.LayoutParams params = null;
                    // Rows are only appended here. Nothing in this method removes rows already in
                    // the table.
                    for (int i = 0, count = rankings.size(); i < count; i++) {
                        final UGCTaskRankingBean.TaskRanKing rankinginfo = rankings.get(i);
                        tableRow = new TableRow(activity.getBaseContext());
                        final TextView rankIndexTextView = new TextView(activity.getBaseContext());
                        // A width of 0 with weight 1 splits the row evenly, so each of the three
                        // cells gets a third of its width. The same params object is reused for
                        // all three cells of a row.
                        params = new TableRow.LayoutParams(0, rowHeight);
                        params.weight = 1;
                        // The rank is the 1-based list position, so the third entry shows 3. The
                        // server's order is taken as the ranking order.
                        rankIndexTextView.setText(String.valueOf(i + 1));
                        rankIndexTextView.setTextColor(activity.getResources().getColor(R.color.public_title_color));
                        // A text size of 15 is in sp.
                        rankIndexTextView.setGravity(Gravity.CENTER);
                        rankIndexTextView.setTextSize(15);
                        tableRow.addView(rankIndexTextView, params);
                        final TextView nicknameTextView = new TextView(activity.getBaseContext());
                        nicknameTextView.setText(rankinginfo.getNickname());
                        nicknameTextView.setTextColor(activity.getResources().getColor(R.color.public_title_color));
                        nicknameTextView.setGravity(Gravity.CENTER);
                        nicknameTextView.setTextSize(15);
                        tableRow.addView(nicknameTextView, params);
                        final TextView scoreTextView = new TextView(activity.getBaseContext());
                        scoreTextView.setText(String.valueOf(rankinginfo.getNum()));
                        // The count column uses the ranking colour, while the first two columns
                        // use the title colour.
                        scoreTextView.setTextColor(activity.getResources().getColor(R.color.person_task_ranking));
                        scoreTextView.setGravity(Gravity.CENTER);
                        scoreTextView.setTextSize(15);
                        tableRow.addView(scoreTextView, params);
                        listView.addView(tableRow);
                    }
                }
            } else if (resultBean.getStatus() == 1) {
                EventTracker.trackEvent(activity.getBaseContext(), "mycenter_task_famelist_in", "2");
                activity.loadingView.showErrorRes(R.string.person_tasks_ranking_nodata_tips);
            } else {
                EventTracker.trackEvent(activity.getBaseContext(), "mycenter_task_famelist_in", "2");
                // Statuses other than 0 and 1, such as 2, are reported as a network error rather
                // than as no data.
                activity.loadingView.showNetworkError();

            }

        } else {

            activity.loadingView.showNetworkError();
        }
    }
}
