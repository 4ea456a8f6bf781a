/*
 * Loads the honour ranking for the activity's rankingId in the background and builds the screen
 * from it. Status 0 hides the loader, fills in the lead contributor and appends one row per
 * ranking entry. Any other non-null status except 2 shows no-data, and a null result or status 2
 * shows the retryable default error. Success logs "allmenu_famelist_in" with "1" and the error
 * path with "2"; the retry listener logs "3".
 */
package com.belvodex.menu.ui.activitys;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvodex.menu.R;
import com.belvodex.menu.beans.HonourRankingBean;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.common.task.BaseAsyncTask;

import java.util.List;

final class HonourRankingLoadTask extends BaseAsyncTask<Void, Void, HonourRankingBean> {
    final HonourRankingAcvitity activity;

    HonourRankingLoadTask(HonourRankingAcvitity acvitity) {
        this.activity = acvitity;
    }

    private HonourRankingBean fetchRanking() {
        HonourRankingBean result = null;
        try {
            // Any exception becomes null, which onPostExecute treats like status 2.
            result = ServiceLocator.getCacheService().getHonourRanking(activity.rankingId);
        } catch (Exception e) {
        }

        return result;
    }

    @Override
    protected final HonourRankingBean doInBackground(Void... params) {
        return fetchRanking();
    }

    @Override
    protected final void onPreExecute() {
        activity.loadingView.showDefaultLoading();
    }

    @Override
    protected final void onPostExecute(HonourRankingBean result) {
        // For example, status 0 builds the list, status 1 shows no-data, and status 2 or a null
        // result shows the error with retry.
        if (result != null && result.getStatus() != 2) {
            if (result.getStatus() == 0) {
                EventTracker.trackEvent(activity.getBaseContext(), "allmenu_famelist_in", "1");

                activity.loadingView.hide();

                // 首位
                final HonourRankingBean.ContributorInfo firstContributor = result.getLastContributor();
                if (firstContributor != null) {
                    ((TextView) activity.findViewById(R.id.honour_ranking_first_name)).setText(firstContributor.getNickname());
                    ((TextView) activity.findViewById(R.id.honour_ranking_first_time)).setText(firstContributor.getDate() + firstContributor.getNote());
                }

                // 榜单
                final List<HonourRankingBean.ContributorInfo> contributors = result.getRankings();
                // A null or empty ranking list leaves the list layout untouched while the loader
                // stays hidden.
                if (contributors != null && contributors.size() > 0) {
                    // The row height is read once as pixels; only the name view gets it, while the
                    // date view wraps its content.
                    final int itemHeight = activity.getResources().getDimensionPixelOffset(R.dimen.honour_ranking_height);
                    TextView txt;
                    RelativeLayout layout;
                    // Rows are appended after whatever the layout already holds; this method
                    // removes none.
                    LinearLayout list = (LinearLayout) activity.findViewById(R.id.honour_ranking_list_layout);
                    for (HonourRankingBean.ContributorInfo contributor : contributors) {
                        layout = new RelativeLayout(activity.getBaseContext());

                        txt = new TextView(activity.getBaseContext());
                        txt.setText(contributor.getNickname());
                        txt.setTextColor(activity.getResources().getColor(R.color.honour_ranking_name));
                        txt.setTextSize(15);
                        txt.setHeight(itemHeight);
                        layout.addView(txt, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                        final RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Right alignment puts the date and note at the row's right edge, opposite
                        // the name at the left.
                        lps.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                        txt = new TextView(activity.getBaseContext());
                        txt.setTextColor(activity.getResources().getColor(R.color.honour_ranking_time));
                        txt.setText(contributor.getDate() + contributor.getNote());
                        txt.setTextSize(12);
                        layout.addView(txt, lps);

                        // Each row fills the list width and wraps its height.
                        list.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                }
            } else {
                activity.loadingView.showErrorRes(R.string.public_loading_no_data);
            }
        } else {
            EventTracker.trackEvent(activity.getBaseContext(), "allmenu_famelist_in", "2");

            activity.loadingView.showDefaultError(true);
        }
    }
}
