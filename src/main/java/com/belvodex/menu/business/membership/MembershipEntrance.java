/*
 * Drives the membership and coupon entrance row of a restaurant screen. The host creates it with
 * the restaurant and may set an event prefix. It then calls bind for one combined view, or
 * bindWithCoupon for separate membership and coupon views. The listeners and tasks in this package
 * read and write its package-level fields and call back into openCard and startGetCard. The host
 * must forward activity results to onActivityResult so that claim and login results reopen the
 * right screen.
 */
package com.belvodex.menu.business.membership;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belvodex.menu.Application;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.MembershipCard;
import com.belvodex.menu.beans.MembershipEntranceInfoBean;
import com.belvodex.menu.beans.RestaurantBean;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.ui.activitys.GetMembershipCardActivity;
import com.belvodex.menu.ui.activitys.MembershipCardActivity;
import com.belvodex.menu.ui.views.TopAlertBar;

import java.util.Random;

public final class MembershipEntrance {
    // host activity
    Activity activity;

    // base data
    RestaurantBean restaurant;
    /**
     * Taken from the restaurant at construction. Its claim status steers the click listeners, and
     * openCard sets it to "2" after a card is obtained.
     */
    MembershipEntranceInfoBean entranceInfo;
    /**
     * The cached card, filled by CardLookupTask; while it is null, a status-"2" click starts a
     * lookup.
     */
    MembershipCard card;

    // used for event log
    String eventPrefix = "";

    // views
    View arrowView;
    TopAlertBar tipView;
    View progressView;
    private TextView textView;
    private TextView couponTextView;

    // async tasks
    protected CertificateTask certificateTask;
    /**
     * Each task field is set by a click listener when the task starts and cleared in the task's
     * onPostExecute; the listeners start a new task only while the field is null.
     */
    protected CardLookupTask cardTask;

    // random int to make request code
    private int cardRequestCode;
    private int loginRequestCode;


    public MembershipEntrance(Activity activity, RestaurantBean restaurantBean) {
        this.activity = activity;
        restaurant = restaurantBean;
        entranceInfo = restaurant.getCardEntranceInfo();
    }

    /**
     * Made once, on first use: 0 marks "not yet made". nextFloat in [0,1) gives a value from 99 up
     * to about 1e9+99, which is never 0 and fits in an int. The method is synchronized so that
     * concurrent first calls see one value.
     */
    synchronized int getCardRequestCode() {
        if (cardRequestCode == 0) {
            Random random = new Random();
            cardRequestCode = (int) (random.nextFloat() * 1E09 + 99.0);
        }
        return cardRequestCode;
    }

    /**
     * Uses the same scheme as the card code, with an offset of 100 instead of 99.
     */
    synchronized int getLoginRequestCode() {
        if (loginRequestCode == 0) {
            Random random = new Random();
            loginRequestCode = (int) (random.nextFloat() * 1E09 + 100.0);
        }
        return loginRequestCode;
    }

    /**
     * Ignores calls whose code is not the card request code, and ignores null cards. Otherwise it
     * marks the entrance info as owning this card, so later clicks take the status-"2" path. It
     * then shows the card's entrance text and opens the card screen, adding the detail action when
     * isCardDetailAction is true. textView must already be bound.
     */
    void openCard(MembershipCard card, int requestCode, boolean isCardDetailAction) {
        if (requestCode != getCardRequestCode()) {
            return;
        }

        if (card != null) {
            if (entranceInfo != null) {
                entranceInfo.setEntranceshow(card.getEntranceshow());
                entranceInfo.setLqstatus("2");   // 2 表示用户已经拥有会员卡。
                entranceInfo.setCardid(card.getCardid());
            }
            textView.setText(card.getEntranceshow());

            Intent intent = new Intent(activity, MembershipCardActivity.class);
            intent.putExtra("card", card);
            if (isCardDetailAction) {
                intent.setAction("com.belvodex.menu.action_card_detail");
            }
            activity.startActivity(intent);
        }
    }

    /**
     * Needs a non-null entranceInfo and a current user. The claim screen answers under the card
     * request code, which onActivityResult routes to openCard. force adds the discount_requery
     * flag, which is set on the path after a login.
     */
    void startGetCard(boolean force) {
        Intent intent = new Intent(activity, GetMembershipCardActivity.class);
        intent.putExtra("restaurant", restaurant);
        intent.putExtra("phone", Application.getCurrentUser().getPhone());
        intent.putExtra("discount_title", entranceInfo.getFavourabletitle());
        intent.putExtra("discount_content", entranceInfo.getFavourablecontent());
        if (force) {
            intent.putExtra("discount_requery", true);
        }
        activity.startActivityForResult(intent, getCardRequestCode());
    }

    public void refresh() {
        if (entranceInfo != null) {
            // A null entrance text is shown as null rather than trimmed; textView must be bound
            // first.
            String text = entranceInfo.getEntranceshow() != null ? entranceInfo.getEntranceshow().trim() : null;
            textView.setText(text);
        }
    }

    /**
     * Results with any other request code are ignored, so a host can forward every result here. On
     * a successful claim, the card and its show_card flag (false when absent) go to openCard. A
     * successful login reopens the claim screen with force set.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == getCardRequestCode()) {
            if (resultCode == Activity.RESULT_OK) {
                MembershipCard card = (MembershipCard) data.getSerializableExtra("card");
                openCard(card, requestCode, data.getBooleanExtra("show_card", false));
            }
        } else if (requestCode == getLoginRequestCode()) {
            if (resultCode == Activity.RESULT_OK) {
                startGetCard(true); // force request for user
            }
        }
    }

    public void bind(View parentView) {
        parentView.setOnClickListener(new EntranceClickListener(this));
        arrowView = parentView.findViewById(R.id.membership_entrance_arrow);
        progressView = parentView.findViewById(R.id.membership_entrance_progress);
        textView = (TextView) parentView.findViewById(R.id.membership_entrance_text);
        // Membership info wins over coupon info: with entrance info, the entrance text is shown.
        // Otherwise, a coupon count above 1 shows the formatted count (for example 3), and a count
        // of 1 or less shows the coupon intro. With neither, the whole view is hidden. The show
        // event is logged at once, so setEventPrefix must be called before bind for the event to
        // carry the prefix.
        if (entranceInfo != null) {
            EventTracker.trackEvent(activity, eventPrefix + "member_show");

            // first, try to show entranceInfo's status
            parentView.setVisibility(View.VISIBLE);
            String text = entranceInfo.getEntranceshow() != null ? entranceInfo.getEntranceshow().trim() : null;
            textView.setText(text);
        } else if (restaurant.getCouponIntro() != null) {
            EventTracker.trackEvent(activity, eventPrefix + "coupon_show");
            // second, try to show coupon info
            parentView.setVisibility(View.VISIBLE);
            RestaurantBean.CouponIntro couponIntro = restaurant.getCouponIntro();
            if (couponIntro.getNum() > 1) {
                textView.setText(activity.getString(R.string.home_res_info_coupon, couponIntro.getNum()));
            } else {
                textView.setText(couponIntro.getIntro());
            }
        } else {
            parentView.setVisibility(View.GONE);
        }
        tipView = new TopAlertBar(activity, parentView);
    }

    /**
     * Unlike bind, it leaves visibility unchanged and logs no show events. It fills the membership
     * and coupon texts independently, each only when its data exists.
     */
    public void bindWithCoupon(View parentView, View couponView) {
        arrowView = parentView.findViewById(R.id.membership_entrance_arrow);
        progressView = parentView.findViewById(R.id.membership_entrance_progress);
        textView = (TextView) parentView.findViewById(R.id.membership_entrance_text);
        couponTextView = (TextView) couponView.findViewById(R.id.coupon_entrance_text);
        if (entranceInfo != null) {
            String text = entranceInfo.getEntranceshow() != null ? entranceInfo.getEntranceshow().trim() : null;
            textView.setText(text);
        }
        if (restaurant.getCouponIntro() != null) {
            RestaurantBean.CouponIntro couponIntro = restaurant.getCouponIntro();
            if (couponIntro.getNum() > 1) {
                couponTextView.setText(activity.getString(R.string.home_res_info_coupon, couponIntro.getNum()));
            } else {
                couponTextView.setText(couponIntro.getIntro());
            }
        }
        tipView = new TopAlertBar(activity, parentView);
        parentView.setOnClickListener(new EntranceMemberClickListener(this));
        couponView.setOnClickListener(new CouponClickListener(this));
    }

    public void setEventPrefix(String prefix) {
        this.eventPrefix = prefix;
    }
}
