/*
 * Shows ordering tips for the current reservation. onCreate wires the close and share buttons,
 * wraps the body in a LoadingOverlay, reads the dish list and average price from the intent, and
 * calls loadTips. If the overlay's network check passes, loadTips cancels any earlier
 * OrderTipsTask and starts a new one with the reservation's template and people count. showTips
 * then fills the views from an OrderTipsBean, and buildHighlightedText colors the dish names
 * inside each tip.
 */
package com.belvodex.menu.ui.activitys;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.menu.Application;
import com.belvodex.menu.BaseActivity;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.DishBean;
import com.belvodex.menu.beans.OrderTipsBean;
import com.belvodex.menu.beans.RestaurantBean;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.ui.views.LoadingOverlay;
import com.dortefen.android.lib.util.commons.AsyncTaskHelper;

import java.util.List;

/**
 * 点菜提示
 */
public class OrderTipsActivity extends BaseActivity {
    LoadingOverlay tipsView;
    OrderTipsBean tipsBean;
    List<DishBean> dishes;
    double averagePrice;
    private OrderTipsTask loadTask;

    /**
     * Colors only the first occurrence of each non-empty keyword; missing keywords are skipped.
     * Example: content "Tofu：cools" with keyword "Tofu" colors indexes 0 to 4. EXCLUSIVE_INCLUSIVE
     * lets text inserted at a span's end join the span.
     */
    final SpannableStringBuilder buildHighlightedText(String content,
                                                      String[] keyWords) {
        SpannableStringBuilder builder = new SpannableStringBuilder(
                content);
        if (content != null && keyWords != null && keyWords.length > 0) {
            for (int i = 0; i < keyWords.length; i++) {
                if (TextUtils.isEmpty(keyWords[i])) {
                    continue;
                }
                int startIndex = content.indexOf(keyWords[i]);
                if (startIndex >= 0) {
                    builder.setSpan(new ForegroundColorSpan(getResources()
                            .getColor(R.color.order_tips_item_subcolor)),
                            startIndex, startIndex + keyWords[i].length(),
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
        }
        return builder;
    }

    /**
     * 显示提示内容
     */
    static void showTips(OrderTipsActivity activity, OrderTipsBean bean) {
        TextView valuationText = (TextView) activity.findViewById(R.id.order_tips_valuation);
        TextView seasonText = (TextView) activity.findViewById(R.id.order_tips_senson);
        TextView seasonDateText = (TextView) activity.findViewById(R.id.order_tips_senson_date);
        TextView yesFoodText = (TextView) activity.findViewById(R.id.order_tips_yesfood);
        LinearLayout yesFoodContent = (LinearLayout) activity.findViewById(R.id.order_tips_yesfood_content);
        TextView noFoodText = (TextView) activity.findViewById(R.id.order_tips_nofood);
        // 0 means no icon resource, so the layout's default image is kept.
        if (bean.getHunsuicon() != 0) {
            ((ImageView) activity.findViewById(R.id.order_tips_icon)).setImageResource(bean.getHunsuicon());
        }
        valuationText.setText(bean.getValuation());
        seasonText.setText(bean.getSeason());
        seasonDateText.setText(bean.getSeasondate());
        OrderTipsBean.TipsContent yesFood = bean.getYesfood();
        if (yesFood != null) {
            yesFoodText.setText(activity.getString(R.string.order_yes_food, yesFood.getFoodnames()));
            List<OrderTipsBean.FoodTips> foodTips = yesFood.getFoodtips();
            if (foodTips != null && foodTips.size() > 0) {
                for (int i = 0; i < foodTips.size(); i++) {
                    OrderTipsBean.FoodTips tips = foodTips.get(i);
                    TextView tipsText = new TextView(activity);
                    tipsText.setTextSize(14f);
                    tipsText.setTextColor(activity.getResources().getColor(R.color.order_tips_item_color));
                    // Each row reads name, full-width colon, function, with the tip's dish names
                    // highlighted.
                    tipsText.setText(activity.buildHighlightedText(tips.getName() + "：" + tips.getFunction(),
                            tips.getDishesname()));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.topMargin = activity.getResources().getDimensionPixelSize(R.dimen.order_tips_item_margin);
                    yesFoodContent.addView(tipsText, params);
                }
            } else {
                // An empty or null tip list hides the whole yes-food section; a null yesfood
                // leaves it as laid out.
                activity.findViewById(R.id.order_tips_yesfood_layout).setVisibility(View.GONE);
            }
        }
        OrderTipsBean.TipsContent noFood = bean.getNofood();
        if (noFood != null) {
            noFoodText.setText(activity.getString(R.string.order_no_food, noFood.getFoodnames()));
        }
    }

    /**
     * 加载提示
     */
    final void loadTips() {
        // Nothing loads while the network check fails. Otherwise the Application reservation must
        // be non-null, because its template and people count are read directly.
        if (tipsView.checkNetwork()) {
            RestaurantBean reservation = Application.getReservation();
            // The previous task is cancelled so only one load runs at a time, including on retry.
            AsyncTaskHelper.cancelTask(loadTask);
            loadTask = new OrderTipsTask(this);
            loadTask.execute(new String[] { reservation.getTemplate(), String.valueOf(reservation.getPeoplenum()) });
        }
    }

    @Override
    protected final void initViews() {
        setContentView(R.layout.order_tips);

    }

    @Override
    protected final void initData() {
    }

    @Override
    public void finish() {
        super.finish();
        // Set on every finish so the screen always leaves with this transition.
        overridePendingTransition(R.anim.scale_big_in,
                R.anim.activity_out_bottom);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_tips_close:
                EventTracker.trackEvent(getBaseContext(), "selected_evaluate_cancel");
                // Close goes through onBackPressed so it ends like the back key.
                onBackPressed();
                break;
            case R.id.order_tips_share_btn:
                // Share does nothing until tipsBean has been set.
                if (tipsBean != null) {
                    PersonShareActivity.start(this, tipsBean.getSharecontent(), null, "selected_tips_share");
                    overridePendingTransition(R.anim.activity_in_bottom,
                            R.anim.scale_small_out);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These lookups run after super.onCreate and rely on the layout being set by then.
        findViewById(R.id.order_tips_close).setOnClickListener(this);
        findViewById(R.id.order_tips_share_btn).setOnClickListener(this);

        ViewGroup body = (ViewGroup) findViewById(R.id.order_tips_body);
        tipsView = new LoadingOverlay(this, body);
        // Unchecked cast of the "dish_count" extra; averagePrice defaults to 0 when absent.
        dishes = (List<DishBean>) getIntent().getSerializableExtra("dish_count");
        averagePrice = getIntent().getDoubleExtra("dish_average", 0d);
        // The retry callback runs when the overlay's retry is triggered.
        tipsView.setRetryCallback(new OrderTipsCallback(this));
        loadTips();
    }

    @Override
    protected void onDestroy() {
        // The overlay's network listener is removed before the activity is torn down.
        tipsView.unregisterNetworkListener();
        super.onDestroy();
    }
}
