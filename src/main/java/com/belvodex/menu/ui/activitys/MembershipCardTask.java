/*
 * Loads the current user's membership cards through the stats service in the background, then
 * fills the person center's card section with the first card and the total count, hiding the
 * section when there are none.
 */
package com.belvodex.menu.ui.activitys;

import android.view.View;
import android.widget.TextView;

import com.belvodex.menu.Application;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.MembershipCard;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.common.task.BaseAsyncTask;

import java.util.List;

// 拼接会员卡展示的内容
public final class MembershipCardTask extends BaseAsyncTask<Void, Void, List<MembershipCard>> {

    final PersonCenterActivity activity;

    public MembershipCardTask(PersonCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<MembershipCard> doInBackground(Void... params) {
        return ServiceLocator.getStatsService(activity.getBaseContext()).getCards(
                Application.getCurrentUser().getUserid());
    }

    @Override
    protected void onPostExecute(List<MembershipCard> result) {
        // size() is called directly, so the service must return a list, not null; an empty list
        // hides the whole card layout.
        if (result.size() > 0) {
            // Only the first card's details are shown; the rest count toward the total in the
            // heading.
            MembershipCard membershipCard = result.get(0);
            // 美食卡相关数据
            activity.findViewById(R.id.person_center_cards_layout).setVisibility(View.VISIBLE);
            ((TextView) activity.findViewById(R.id.person_center_card_name)).setText(membershipCard
                    .getRestaurantname());
            ((TextView) activity.findViewById(R.id.person_center_card_address)).setText(membershipCard.getCityarea());
            ((TextView) activity.findViewById(R.id.person_center_card_class)).setText(membershipCard
                    .getRestaurantcategory());
            ((TextView) activity.findViewById(R.id.person_center_card_icon)).setText(membershipCard.getDiscountinfo());
            // The count is wrapped in parentheses and passed into the heading format, e.g. three
            // cards give "(3)".
            activity.cardsText.setText(activity.getString(R.string.person_center_cards_text, "(" + result.size()
                    + ")"));
        } else {
            activity.findViewById(R.id.person_center_cards_layout).setVisibility(View.GONE);
        }
    }
}
