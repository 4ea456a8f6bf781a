/*
 * Shows the current cart as a sorted dish list with total and per-guest prices in a footer, and
 * sends the footer and bottom buttons to other screens. initViews builds the list, its paging
 * header, a closable prompt row and the footer. It hides the card and coupon rows when the
 * restaurant has no data for them and shrinks the swap area to match. Each onResume reloads dishes
 * from the application cart, recomputes prices and posts follow-up work to the list.
 * updateBottomViewHeight stretches the footer over the space left below the dishes, using its
 * first measured height as a floor.
 */
package com.belvodex.menu.ui.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.menu.Application;
import com.belvodex.menu.BaseActivity;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.DishBean;
import com.belvodex.menu.beans.RestaurantBean;
import com.belvodex.menu.business.OrderDataHelper;
import com.belvodex.menu.business.WifiUploadLauncher;
import com.belvodex.menu.business.membership.MembershipEntrance;
import com.belvodex.menu.common.ButtonTextHelper;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.common.PriceFormatter;
import com.belvodex.menu.game.GameSettingActivity;
import com.belvodex.menu.ui.adapters.FinalOrderAdapter;
import com.dortefen.appcommons.views.IntercepterRelativeLayout;
import com.belvodex.menu.ui.views.listview.PagingListView;
import com.belvodex.menu.ui.views.listview.PagingState;
import com.belvodex.menu.ui.views.listview.PagingStateListener;
import com.dortefen.android.lib.util.commons.PreferenceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Implements PagingStateListener only to finish a header pull at once, since this list has nothing
 * to page in.
 */
public class FinalOrderActivity
  extends BaseActivity
  implements PagingStateListener
{
  private Button addButton;
  private IntercepterRelativeLayout gameTipLayout;
  private View headerView;
  private Button homeButton;
  private RestaurantBean restaurant;
  private Button commitButton;
  private Button detailButton;
  private Button shareButton;
  private AnimationSet slideInAnimation;
  private View promptView;
  /**
   * Written only when the reservation has a positive guest count, yet always passed to
   * OrderTipsActivity, so it keeps its earlier value (0 before any write) otherwise.
   */
  private double averagePrice;
  private double totalPrice;
  PagingListView orderList;
  FinalOrderAdapter dishAdapter;
  private TextView totalPriceView;
  private TextView averagePriceView;
  private ArrayList<DishBean> dishes = new ArrayList<DishBean>();
  /**
   * While this is false, every onResume posts FinalOrderInitRunnable again.
   */
  protected boolean dataLoaded;
  private MembershipEntrance membershipManager;
  View bottomView;
  /**
   * -1 means the footer has not been measured yet. It is filled once, by the first call to
   * updateBottomViewHeight that finds the footer laid out.
   */
  int cachedBottomHeight = -1;
  
  /**
   * Request code 0 makes the calling activity receive onActivityResult when this screen finishes.
   */
  public static void start(Activity activity)
  {
    activity.startActivityForResult(
        new Intent(activity, FinalOrderActivity.class), 0);
  }
  
  // Stretches the bottom view to fill the space left below the dishes, never shrinking it below its first height
  static void updateBottomViewHeight(FinalOrderActivity activity)
  {
    int itemHeight = activity.getResources().getDimensionPixelSize(
      R.dimen.final_order_list_item_height);
    int headerHeight = activity.orderList.getHeaderHeight();
    // Free space is the list height minus one fixed row height per adapter item minus the header.
    // With a 1200px list, 100px rows, 5 items and no header it is 700px, so a footer cached at
    // 300px grows to 700px. With 10 items it is 200px, below 300px, so the footer stays at 300px.
    int freeHeight = activity.orderList.getHeight()
      - itemHeight * activity.dishAdapter.getCount() - headerHeight;
    // Only the first call that finds the footer laid out records its height. Until then nothing is
    // recorded.
    if (activity.cachedBottomHeight == -1 && activity.bottomView.getHeight() > 0)
    {
      activity.cachedBottomHeight = activity.bottomView.getHeight();
    }
    // Until a height is cached, the footer keeps whatever layout params it already had.
    if (activity.cachedBottomHeight >= 0)
    {
      AbsListView.LayoutParams params = 
        (AbsListView.LayoutParams)activity.bottomView.getLayoutParams();
      if (params != null)
      {
        if (freeHeight > activity.cachedBottomHeight)
        {
          // Changing params.height does not resize the view by itself; requestLayout is what makes
          // the new height take effect.
          params.height = freeHeight;
          activity.bottomView.requestLayout();
        }
        else
        {
          params.height = activity.cachedBottomHeight;
          activity.bottomView.requestLayout();
        }
      }
    }
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    WifiUploadLauncher.startWifiUpload(getBaseContext(), "2");
  }
  
  @Override
  protected final void initViews()
  {
    setContentView(R.layout.final_order);
    // Later steps call restaurant methods with no null check, so a reservation must be set before
    // this screen opens.
    restaurant = Application.getReservation();
    
    orderList = 
      ((PagingListView)findViewById(R.id.final_order_list));
    dishAdapter = new FinalOrderAdapter(this, dishes);
    headerView = LayoutInflater.from(this).inflate(
      R.layout.paginglist_header, null);
    orderList.setHeaderView(headerView);
      orderList.setHeaderStateListener(this);
      // Only the header pull is active, and onStateChanged ends it as soon as it reaches LOADING.
      orderList.setFooterEnabled(false);
      orderList.setHeaderEnabled(true);
    
    bottomView = LayoutInflater.from(this).inflate(
      R.layout.final_order_list_bottom, null);
    
    addButton = ((Button)bottomView.findViewById(R.id.final_order_add_btn));
    addButton.setOnClickListener(this);
    // The false argument keeps the footer row from being selectable as a list item, so only its
    // own buttons respond.
    orderList.addFooterView(bottomView, null, false);
    orderList.setAdapter(dishAdapter);
    
    totalPriceView = 
      ((TextView)bottomView.findViewById(R.id.final_order_detail_total));
    averagePriceView = 
      ((TextView)bottomView.findViewById(R.id.final_order_detail_average));
    
    commitButton = 
      ((Button)findViewById(R.id.final_order_commit_btn));
    commitButton.setOnClickListener(this);
    
    detailButton = 
      ((Button)findViewById(R.id.final_order_detail_btn));
    detailButton.setOnClickListener(this);
    
    shareButton = 
      ((Button)findViewById(R.id.final_order_share_btn));
    shareButton.setOnClickListener(this);
    
    homeButton = 
      ((Button)findViewById(R.id.game_home));
    homeButton.setOnClickListener(this);
    gameTipLayout = 
      ((IntercepterRelativeLayout)findViewById(R.id.game_begin_order_tip));
    gameTipLayout.setOnClickListener(this);
    // The tip shows only while the flag is unset, and the flag is written first, so the tip
    // appears on the first visit only.
    if (!PreferenceUtil.getBoolean(getBaseContext(), "game_play_times"))
    {
      PreferenceUtil.putBoolean(this, "game_play_times", true);
      gameTipLayout.setVisibility(View.VISIBLE);
    }
    else
    {
       gameTipLayout.setVisibility(View.GONE);
    }
    
    promptView = LayoutInflater.from(this).inflate(
      R.layout.final_order_prompt, null);
    // -1 is MATCH_PARENT width; the height reuses the same row dimension as the dish items.
    promptView.setLayoutParams(new AbsListView.LayoutParams(
      -1, getResources().getDimensionPixelSize(
      R.dimen.final_order_list_item_height)));
    ((ImageButton)promptView.findViewById(R.id.final_order_detail_prompt_close))
      .setOnClickListener(this);
    // The prompt is handed to the adapter as its header row; its close button passes null here to
    // remove it.
    dishAdapter.setHeaderView(promptView);
    
    ButtonTextHelper.setButtonIcon(this, commitButton, 
      R.drawable.fq_ic_tips, R.string.final_order_comments);
    
    ButtonTextHelper.setButtonIcon(this, shareButton, 
      R.drawable.fq_ic_share, R.string.final_order_share);
    
    ButtonTextHelper.setButtonIcon(this, detailButton, 
      R.drawable.fq_ic_detail, R.string.final_order_detail);
    
    ButtonTextHelper.setButtonIcon(this, homeButton, 
      R.drawable.game_home_btn, R.string.final_order_game_home);
    
    View cardEntranceLayout = bottomView.findViewById(R.id.final_order_bottom_card_layout);
    View couponLayout = bottomView.findViewById(R.id.final_order_bottom_coupon_layout);
    View swapLayout = bottomView.findViewById(R.id.final_order_bottom_swap_layout);
    // These params start at the full swap-area height and lose one card-height for each hidden
    // row. With both rows hidden, the area shrinks by twice that dimension.
    LinearLayout.LayoutParams swapParams = (LinearLayout.LayoutParams)swapLayout.getLayoutParams();
    if (restaurant.getCardEntranceInfo() == null)
    {
    	cardEntranceLayout.setVisibility(View.GONE);
      swapParams.height -= getResources().getDimensionPixelOffset(
    		  R.dimen.final_order_bottom_card_height);
    }
    else
    {
      EventTracker.trackEvent(this, "selected_member_show");
    }
    if (restaurant.getCouponIntro() == null)
    {
    	couponLayout.setVisibility(View.GONE);
      swapParams.height -= getResources().getDimensionPixelOffset(
    		  R.dimen.final_order_bottom_card_height);
    }
    else
    {
      EventTracker.trackEvent(this, "selected_coupon_show");
    }
    
    // The params are set again so the reduced height is applied.
    swapLayout.setLayoutParams(swapParams);
    
    membershipManager = new MembershipEntrance(this, restaurant);
    membershipManager.setEventPrefix("selected_");
    // The layouts are bound even when hidden. The same manager also receives every
    // onActivityResult this screen gets.
    membershipManager.bindWithCoupon(cardEntranceLayout, couponLayout);
  }
  
  @Override
  protected final void initData()
  {
    titleText.setText("点菜单");
    
    rightImageButton.setVisibility(View.VISIBLE);
    rightImageButton.setImageResource(R.drawable.fq_title_home_btn);
  }
  
  @Override
  public final void onStateChanged(PagingState state, View target)
  {
    switch (state)
    {
    // Completing the refresh right away snaps the header back without loading anything.
    case LOADING: 
      orderList.completeHeaderRefresh();
      break;
    default:
      break;
    }
  }
  
  protected final void showWithAnimation()
  {
    // Full-height measuring is turned on before the slide-in runs. The animation is loaded once
    // and reused on later calls.
    orderList.setMeasureFullHeight(true);
    if (slideInAnimation == null)
    {
      slideInAnimation = ((AnimationSet)AnimationUtils.loadAnimation(this, 
        R.anim.slide_in_from_top));
      slideInAnimation.setAnimationListener(new FinalOrderAnimationListener(this));
    }
    orderList.startAnimation(slideInAnimation);
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    membershipManager.onActivityResult(requestCode, resultCode, data);
  }
  
  @Override
  public void onClick(View v)
  {
    super.onClick(v);
    switch (v.getId())
    {
    // The result for request 101 reaches onActivityResult. Cart changes show up because onResume,
    // which runs on return, rereads the cart.
    case R.id.final_order_add_btn: 
      EventTracker.trackEvent(FinalOrderActivity.this, "selected_dishadd");
      Intent dishintent = new Intent(FinalOrderActivity.this, PreOrderDetailActivity.class);
      dishintent.putExtra("update_from_history", false);
      dishintent.putExtra("restaurant", restaurant);
      dishintent.putExtra("city_id", 
        Application.getAppServices().getLocationInfo().getCityId());
      dishintent.setAction("com.belvodex.menu.action.preorder_for_result");
      
      FinalOrderActivity.this.startActivityForResult(dishintent, 101);
      FinalOrderActivity.this.overridePendingTransition(R.anim.activity_in_bottom, R.anim.scale_small_out);
      
      break;
    case R.id.final_order_commit_btn:
      EventTracker.trackEvent(FinalOrderActivity.this, "selected_evaluate");
      
      Intent com = new Intent();
      com.setClass(getBaseContext(), OrderTipsActivity.class);
      // The key dish_count carries the whole sorted dish list, not a number, together with the
      // current per-guest average.
      com.putExtra("dish_count", dishes);
      com.putExtra("dish_average", averagePrice);
      startActivity(com);
      overridePendingTransition(R.anim.activity_in_bottom, R.anim.scale_small_out);
      
      break;
    case R.id.final_order_detail_prompt_close: 
      dishAdapter.setHeaderView(null);
      break;
    case R.id.final_order_detail_btn: 
      EventTracker.trackEvent(FinalOrderActivity.this, "selected_serving");
      
      Intent his = new Intent(getBaseContext(), OrderHistoryDetailActivity.class);
      his.putExtra("order_can_modify", true);
      startActivity(his);
      break;
    case R.id.final_order_share_btn: 
      // One of three share texts is picked at random, and each is formatted with
      // restaurant.getCtname().
      int[] ress = { 
        R.string.order_history_detail_share_text1, 
        R.string.order_history_detail_share_text2, 
        R.string.order_history_detail_share_text3 };
      String pickedStr = getString(
        ress[new Random().nextInt(ress.length)], restaurant.getCtname());
      PersonShareActivity.start(this, pickedStr, null,
        "selected_myorder_share_send");
      overridePendingTransition(R.anim.activity_in_bottom, R.anim.scale_small_out);
      
      EventTracker.trackEvent(getBaseContext(), "selected_myorder_share");
      break;
    case R.id.title_left_btn: 
      super.onBackPressed();
      break;
    case R.id.title_right_image_btn: 
      // The current order id is reset and the cart emptied before going home. finish() drops this screen
      // from the back stack.
      Application.setCurrentOrderId(-1L);
      
      Application.getCart().clear();
      HomeActivity.start(this);
      finish();
      break;
    case R.id.game_begin_order_tip: 
      gameTipLayout.setVisibility(View.GONE);
      break;
    case R.id.game_home: 
      EventTracker.trackEvent(this, "selected_game_click");
      
      Intent ss = new Intent(getBaseContext(), GameSettingActivity.class);
      startActivity(ss);
      break;
    }
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
    // The list is refilled from the cart on each resume, so changes made on other screens appear
    // after returning. Sorting relies on DishBean's natural ordering.
    dishes.clear();
    dishes.addAll(Application.getCart());
    Collections.sort(dishes);
    dishAdapter.notifyDataSetChanged();
    
    totalPrice = OrderDataHelper.totalPrice(dishes);
    totalPriceView.setText(getString(R.string.final_order_price, 
      new Object[] { 
        PriceFormatter.format(totalPrice) }));
    
    int guests = restaurant.getPeoplenum();
    // With zero or fewer guests there is no average to show, so its row is hidden and averagePrice
    // is left untouched.
    if (guests > 0)
    {
      averagePrice = 
        OrderDataHelper.averagePrice(dishes, guests);
      averagePriceView.setText(getString(R.string.final_order_price, 
        new Object[] { 
          PriceFormatter.format(averagePrice) }));
    }
    else
    {
      bottomView.findViewById(R.id.final_order_detail_average_layout)
        .setVisibility(View.GONE);
    }
    // post defers both runnables until after onResume returns, when the refreshed adapter data is
    // in place.
    orderList.post(new FinalOrderRefreshRunnable(this));
    
    if (!dataLoaded) {
      orderList.post(new FinalOrderInitRunnable(this));
    }
  }
}
