/*
 * Swaps between two bottom info bars on the dish detail screen as the title scrolls out of and
 * back into view. When the title hides, the compact bar is shown and filled with the dish name,
 * the formatted price and the current like image. When the title shows again, the full bar returns
 * and the compact bar is removed from layout.
 */
package com.belvodex.menu.ui.activitys;

import android.view.View;

import com.belvodex.menu.R;
import com.belvodex.menu.common.PriceFormatter;
import com.belvodex.menu.ui.views.dish.DishDetailScrollListener;

final class DishLoadStateCallback implements DishDetailScrollListener {
    final DishDetailActivity activity;

    DishLoadStateCallback(DishDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTitleHidden() {
        activity.bottomInfoTopHide.setVisibility(View.VISIBLE);
        activity.bottomInfoTop.setVisibility(View.INVISIBLE);
        activity.nameHideText.setText(activity.dish.getDishesname());

        String price = PriceFormatter.format(activity.dish.getPrice());

        // A price that formats to "0" leaves the compact price text as it was.
        if (!"0".equals(price)) {
            activity.priceHideText.setText(activity.getString(
                    R.string.dish_detail_price, price));
        }
        if (activity.liked)
            activity.likeButton
                    .setBackgroundResource(R.drawable.fq_dish_like_onpress);
        else
            activity.likeButton
                    .setBackgroundResource(R.drawable.fq_dish_like_uppress);

    }

    @Override
    public final void onTitleShown() {
        activity.bottomInfoTop.setVisibility(View.VISIBLE);
        activity.bottomInfoTopHide.setVisibility(View.GONE);
    }
}
