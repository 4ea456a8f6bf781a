/*
 * Drives the dish-choosing screen: it inflates one layout, wires every button, list and scroller
 * to itself, and turns the loaded menu into the grouped rows shown by the dish list. Data flows
 * from initTabs through selectTabById, updateTab, selectSift and selectCategory into
 * refreshDishList, which rebuilds groupedDishes from dishById and hands them to the adapter. The
 * current tab, sift and category indices, plus a position cache, are shared by all these steps so
 * each tab and sift reopens where the user left it. The cart lives in Application.getCart() and is
 * shared with the screens this controller starts. The constructor must run first; getRootView then
 * starts the menu load, and dishAdapter only exists once initAdapters has run.
 */
package com.belvodex.menu.ui.activitys;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvodex.menu.Application;
import com.belvodex.menu.BaseActivity;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.AllDishClassBean;
import com.belvodex.menu.beans.AllDishSiftBean;
import com.belvodex.menu.beans.AllDishTabBean;
import com.belvodex.menu.beans.DishBean;
import com.belvodex.menu.beans.MessageNotifiyBean;
import com.belvodex.menu.beans.RestaurantBean;
import com.belvodex.menu.business.OrderDataHelper;
import com.belvodex.menu.business.membership.MembershipEntrance;
import com.belvodex.menu.business.menulist.DishSearchSuggestion;
import com.belvodex.menu.common.SoundPlayer;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.ui.adapters.DishCategoryAdapter;
import com.belvodex.menu.ui.adapters.DishChooserAdapter;
import com.belvodex.menu.ui.adapters.DishPicListener;
import com.belvodex.menu.ui.views.SwipeDirection;
import com.belvodex.menu.ui.views.Cling;
import com.belvodex.menu.ui.views.LoadingOverlay;
import com.belvodex.menu.ui.views.NavigateBGScrollView;
import com.belvodex.menu.ui.views.NavigateListBGScrollView;
import com.belvodex.menu.ui.views.ActionListener;
import com.belvodex.menu.ui.views.VisibilityListener;
import com.belvodex.menu.ui.views.ListEdgeTouchListener;
import com.belvodex.menu.ui.views.RotateArrow;
import com.belvodex.menu.ui.views.ScrollListViewTitleLayout;
import com.belvodex.menu.ui.views.ShoppingCartButton;
import com.belvodex.menu.ui.views.listview.DishListViewLayout;
import com.belvodex.menu.ui.views.listview.GroupPinnedExpandableListView;
import com.belvodex.menu.ui.views.listview.OnPinnedGroupChangeListener;
import com.belvodex.menu.ui.views.listview.PagingStateListener;
import com.belvodex.menu.ui.views.listview.PagingState;
import com.dortefen.android.lib.util.commons.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Acts as the click, scroll, paging, pinned-group, retry and visibility listener for its own
 * views, so most callbacks below are reached through the registrations made in the constructor.
 */
public final class DishChooserController implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, DishPicListener, ActionListener, VisibilityListener, OnPinnedGroupChangeListener, PagingStateListener {
  BaseActivity activity;
  String cityId;
  String loadMessage;
  private String restaurantCtName;
  /** The restaurant phone numbers, comma separated, from the menu load. */
  String title;
  String template;
  private View rootView;
  /**
   * Loaded menu tabs, kept index-aligned with tabLayouts: tabLayouts.get(i) is the button for
   * tabs.get(i).
   */
  List<AllDishTabBean> tabs = new ArrayList<AllDishTabBean>();
  List<RelativeLayout> tabLayouts = new ArrayList();
  private ScrollListViewTitleLayout tabContentLayout;
  /**
   * Index of the selected sift inside the current tab's sift list; -1 means the tab has no sifts
   * and its dishes are shown as one flat group.
   */
  private int siftIndex = -1;
  NavigateBGScrollView categoryScroll;
  private NavigateListBGScrollView listScroll;
  private ListView categoryList;
  /**
   * Every loaded dish keyed by id; the id lists in tabs and categories are resolved through this
   * map, and ids absent from it are dropped.
   */
  HashMap<Long, DishBean> dishById = new HashMap();
  /**
   * Dish ids shown, in this order, when tabIndex is negative.
   */
  List<Long> dishIds = new ArrayList();
  RestaurantBean restaurant;
  /**
   * Starts true and is cleared after the first cart-button report, so the allmenu_selected event
   * is sent at most once per controller.
   */
  private boolean cartReported = true;
  private ImageButton titleLeftButton;
  private Button titleRightButton;
  ImageButton titleRightImageButton;
  TextView dishNumText;
  private TextView restaurantNameText;
  ImageView phoneIcon;
  LoadingOverlay tabBar;
  private LinearLayout siftContainer;
  LinearLayout tabContainer;
  ShoppingCartButton cartButton;
  GroupPinnedExpandableListView dishList;
  private View headerView;
  private View footerView;
  View categoryContainer;
  ImageView dashedLine;
  Animation bigIconAnim;
  Animation smallIconAnim;
  private ImageView shakeAnimView;
  private View shakeLayout;
  private Runnable shakeHideTask;
  MessageNotifiyBean.PushMessage pushMessage;
  SoundPlayer soundPlayer;
  private DishSearchSuggestion menuListPopup;
  private AllDishLoadTask dishLoadTask;
  /**
   * Set each time a category is selected and cleared when the footer reaches READY.
   */
  private boolean loadingMore;
  /**
   * Previous header and footer paging states, compared against the new state in onStateChanged to
   * decide whether the arrow animates or just snaps.
   */
  private PagingState headerState;
  private PagingState footerState;
  private Button correctButton;
  View allDishView;
  View contributorView;
  public MembershipEntrance resultHandler;
  /**
   * NORMAL unless the constructor finds an intent action other than the choose action, in which
   * case it becomes DISH.
   */
  DishListMode mode = DishListMode.NORMAL;
  private DishListViewLayout dishListLayout;
  /**
   * Snapshot of the cart taken in DISH mode: each dish and its count when the screen opened, in
   * cart order, so exitChooser can put the cart back.
   */
  private LinkedHashMap<DishBean, Integer> originalDishCounts = new LinkedHashMap();
  DishChooserAdapter dishAdapter;
  private DishCategoryAdapter categoryAdapter;
  private List<AllDishClassBean> categories = new ArrayList();
  /**
   * One inner list per shown group; the same list object is passed to the adapter in initAdapters,
   * so refreshDishList clears and refills it in place rather than replacing it.
   */
  private List<List<DishBean>> groupedDishes = new ArrayList();
  /**
   * Index of the tab drawn as selected; switchTab restyles from this index and then updates it.
   */
  int lastSelectedTab = 0;
  int tabIndex = 0;
  /**
   * Index of the highlighted category in categories, or -1 when none is selected.
   */
  private int selectedCategory = -1;
  /**
   * Remembers the last sift per tab, the last category per tab and sift pair, and the first
   * visible list row, so switching back restores the earlier choice.
   */
  private ChooserPositionCache positionCache = new ChooserPositionCache();
  Cling shakeGuide;

  public DishChooserController(BaseActivity activity, String cityId, RestaurantBean restaurant) {
    this.activity = activity;
    this.cityId = cityId;
    this.restaurant = restaurant;
    this.template = restaurant.getTemplate();
    this.restaurantCtName = restaurant.getCtname();
    // A missing action leaves mode at its NORMAL default; the choose action also gives NORMAL, and
    // any other action switches to DISH.
    String action = this.activity.getIntent().getAction();
    if (action != null) {
      if (action.equals("com.belvodex.menu.action.dish_list_choose")) {
        this.mode = DishListMode.NORMAL;
      } else {
        this.mode = DishListMode.DISH;
      }
    }
    // Only DISH mode snapshots the cart, because only that mode restores it on exit; NORMAL mode
    // simply clears the cart.
    if (this.mode != DishListMode.NORMAL) {
      this.originalDishCounts.clear();
      Iterator iterator = Application.getCart().iterator();
      while (iterator.hasNext()) {
        DishBean dish = (DishBean) iterator.next();
        this.originalDishCounts.put(dish, dish.getCount());
      }
    }
    this.rootView = LayoutInflater.from(this.activity).inflate(R.layout.dish_list_chooser, null, false);
    findView(R.id.dishlist_camera_btn).setOnClickListener(this);
    this.titleLeftButton = (ImageButton) findView(R.id.title_left_image_btn);
    this.titleRightButton = (Button) findView(R.id.title_right_btn);
    this.titleRightImageButton = (ImageButton) findView(R.id.title_right_image_btn);
    this.dishNumText = (TextView) findView(R.id.title_dishesnum);
    this.restaurantNameText = (TextView) findView(R.id.title_restaurant);
    this.titleLeftButton.setOnClickListener(this);
    this.phoneIcon = (ImageView) findView(R.id.title_phone);
    this.tabBar = new LoadingOverlay(this.activity, (ViewGroup) findView(R.id.dish_list_chooser_tablayout));
    this.tabBar.setRetryCallback(this);
    this.categoryScroll = (NavigateBGScrollView) findView(R.id.dish_list_navigate_bg);
    // Both scroll views report selections back through small listener objects that call into this
    // controller.
    this.categoryScroll.setIndexListener(new CategorySelectListener(this));
    this.listScroll = (NavigateListBGScrollView) findView(R.id.dish_list_navigate_list_bg);
    this.listScroll.setSelectionListener(new ItemSelectListener(this));
    this.tabContainer = (LinearLayout) findView(R.id.dish_list_chooser_tabs);
    this.tabContentLayout = (ScrollListViewTitleLayout) findView(R.id.dishes_chooser_tabcontent);
    this.siftContainer = (LinearLayout) findView(R.id.dishes_chooser_sifts);
    this.tabContentLayout.setVisibilityListener(this);
    this.categoryList = (ListView) findView(R.id.dish_list_chooser_category_list);
    // A blank TextView of fixed height acts as footer padding under the category list; it is also
    // an extra row the list can report clicks on.
    TextView footerSpace = new TextView(this.activity);
    footerSpace.setHeight(this.activity.getResources().getDimensionPixelOffset(R.dimen.dish_category_list_buttom));
    this.categoryList.addFooterView(footerSpace);
    this.categoryAdapter = new DishCategoryAdapter(this.activity, this.categories);
    this.categoryList.setAdapter(this.categoryAdapter);
    this.categoryList.setOnItemClickListener(this);
    this.cartButton = (ShoppingCartButton) findView(R.id.dish_list_chooser_shoppingcart);
    this.cartButton.setOnClickListener(this);
    this.correctButton = (Button) findView(R.id.dish_list_chooser_correct);
    this.correctButton.setOnClickListener(this);
    this.dishListLayout = (DishListViewLayout) findView(R.id.dish_list_chooser_dishes);
    this.dishListLayout.setCartButton(this.cartButton);
    this.dishListLayout.setRestaurant(this.restaurant);
    this.dishListLayout.setAnchorView(findView(R.id.dishlist_chooser_cart_animation_view));
    this.dishList = this.dishListLayout.getListView();
    // Edge touches on the dish list are routed to the tab content layout, which owns the sift bar
    // shown above the list.
    this.tabContentLayout.attach(new ListEdgeTouchListener(
        this.dishList), this.siftContainer);
    // Pull paging at both ends starts disabled and the pinned header hidden; the header and footer
    // views are told apart later by the tags set here.
    this.dishList.hidePinnedHeader();
    this.footerView = LayoutInflater.from(this.activity).inflate(
        R.layout.paginglist_dishlist_footer, null);
    this.allDishView = this.footerView
        .findViewById(R.id.paginglist_footer_alldish);
    this.allDishView.setOnClickListener(this);
    this.footerView.setTag("footer");
    LayoutInflater inflater = LayoutInflater
        .from(this.activity);
    this.headerView = inflater.inflate(
        R.layout.paginglist_dishlist_header, null);
    this.headerView.setTag("header");
    this.contributorView = inflater.inflate(R.layout.dish_correct_contributor, null);
    this.contributorView.setOnClickListener(new RankingClickListener(this));
    this.dishList.setFooterView(this.footerView);
    this.dishList.setHeaderView(this.headerView);
    this.dishList.setHeaderStateListener(this);
    this.dishList.setFooterStateListener(this);
    this.dishList.setFooterEnabled(false);
    this.dishList.setHeaderEnabled(false);
    this.dishList.setPinnedListener(this);
    this.dishList.setOnScrollListener(this);
    ((ImageView) findView(R.id.dish_list_chooser_search))
        .setOnClickListener(this);
    this.categoryContainer = findView(R.id.dishes_chooser_categorylist);
    // Keeps the category column drawn above the dish list where the two overlap.
    this.categoryContainer.bringToFront();
    this.dashedLine = (ImageView) findView(R.id.dish_list_chooser_dashedline);
    this.bigIconAnim = AnimationUtils.loadAnimation(this.activity,
        R.anim.quick_detail_telicon_big);
    this.smallIconAnim = AnimationUtils.loadAnimation(this.activity,
        R.anim.quick_detail_telicon_small);
    this.shakeAnimView = ((ImageView) findView(R.id.dishlist_chooser_shake_animation));
    this.shakeLayout = findView(R.id.dishlist_chooser_shake_animation_layout);
    this.shakeHideTask = new StartShakeRunnable(this);
    this.pushMessage = ((MessageNotifiyBean.PushMessage) this.activity.getIntent()
        .getSerializableExtra("notifiy_message"));
    // For push messages of type 23 or 24 the adapters are not built here and the city id is taken
    // from the message instead; every other case builds them now.
    if ((this.pushMessage == null)
        || ((this.pushMessage.getMessagetype() != 23) && (this.pushMessage
            .getMessagetype() != 24))) {
      initAdapters();
    } else {
      this.cityId = this.pushMessage.getCityid();
    }
    refreshTitle();
    // Sound id 2 is the one played by playShakeAnimation.
    this.soundPlayer = new SoundPlayer();
    this.soundPlayer.init(this.activity);
    this.soundPlayer.loadSound(2, R.raw.change);
    this.soundPlayer.loadSound(6, R.raw.fanye);
  }

  // Colors the first occurrence of keyword inside text in red
  static SpannableStringBuilder highlightText(DishChooserController controller, String text, String keyword) {
    SpannableStringBuilder builder = new SpannableStringBuilder(text);
    int start = text.indexOf(keyword);
    if (start >= 0) {
      // The flag value 34 is Spanned.SPAN_EXCLUSIVE_INCLUSIVE; the span covers keyword.length()
      // characters from the first match, so for text "fish soup" and keyword "soup" characters 5
      // to 9 turn red. An empty keyword matches at 0 and yields a zero-length span.
      builder.setSpan(new ForegroundColorSpan(controller.activity.getResources()
          .getColor(R.color.dish_detail_red)), start, keyword.length() + start, 34);
    }
    return builder;
  }

  /**
   * Restyles only the two affected tab buttons instead of all of them, then records the new
   * selection for the next switch.
   */
  private void switchTab(int from, int to) {
    updateTabStyle((RelativeLayout) this.tabLayouts.get(from),
        ((AllDishTabBean) this.tabs.get(from)).getId(), false);
    updateTabStyle((RelativeLayout) this.tabLayouts.get(to),
        ((AllDishTabBean) this.tabs.get(to)).getId(), true);
    this.lastSelectedTab = to;
  }

  /**
   * Tab ids are strings parsed as longs; a non-numeric id throws NumberFormatException. No match
   * leaves everything unchanged, and there is no break, so with duplicate ids each match is
   * applied in turn and the last one ends selected.
   */
  private void selectTabById(long tabId) {
    for (int i = 0; i < this.tabs.size(); i++)
      if (tabId == Long.parseLong(((AllDishTabBean) this.tabs.get(i))
          .getId())) {
        switchTab(this.tabIndex, i);
        this.tabIndex = i;
        updateTab(this.tabIndex);
        View tabView = (View) this.tabLayouts.get(i);
        // Posting defers the work until the tab button has been laid out.
        tabView.post(new ShowViewRunnable(this, tabView));
      }
  }

  private void updateTabStyle(RelativeLayout tabLayout,
      String tabId, boolean selected) {
    ImageView tabIcon = (ImageView) tabLayout
        .findViewById(R.id.dishlist_chooser_tab_icon);
    ((TextView)tabLayout.findViewById(R.id.dishlist_chooser_tab_name))
        .setTextColor(this.activity
            .getResources()
            .getColor(
                selected ? R.color.white
                    : R.color.dishes_chooser_gray));
    int i = Integer.parseInt(tabId);
    // Icons are only shown with fewer than 4 tabs; with more, the icon is hidden.
    // Tab id 7 uses the tab_6 drawables, and ids without a case keep the layout's default icon.
    if (this.tabs.size() < 4)
      switch (i) {
      case 0:
        tabIcon
            .setImageResource(selected ? R.drawable.fq_ic_tab_0_pressed
                : R.drawable.fq_ic_tab_0_normal);
        break;
      case 1:
        tabIcon
            .setImageResource(selected ? R.drawable.fq_ic_tab_1_pressed
                : R.drawable.fq_ic_tab_1_normal);

        break;
      case 2:
        tabIcon
            .setImageResource(selected ? R.drawable.fq_ic_tab_2_pressed
                : R.drawable.fq_ic_tab_2_normal);
        break;
      case 7:
        tabIcon
            .setImageResource(selected ? R.drawable.fq_ic_tab_6_pressed
                : R.drawable.fq_ic_tab_6_normal);
        break;
      default:
        break;
      }
    else
      tabIcon.setVisibility(View.GONE);
  }

  /**
   * Static bridge so helper listener classes can restyle tabs without direct access to the private
   * switchTab.
   */
  static void changeTab(DishChooserController controller, int from, int to) {
    controller.switchTab(from, to);
  }

  /**
   * Rebuilds the tab lists from the loaded beans and adds one button per tab, each first styled as
   * unselected and tagged with its index for clicks.
   */
  static void initTabs(DishChooserController controller, List list) {
    controller.tabs.clear();
    controller.tabLayouts.clear();
    controller.tabs.addAll(list);
    LayoutInflater inflater = LayoutInflater.from(controller.activity);
    for (int i = 0; i < controller.tabs.size(); i++) {
      RelativeLayout tabLayout = (RelativeLayout) inflater.inflate(R.layout.dishlist_chooser_tab_button,
          null);
      AllDishTabBean tabBean = controller.tabs.get(i);
      controller.updateTabStyle(tabLayout, tabBean.getId(), false);
      ((TextView) tabLayout.findViewById(R.id.dishlist_chooser_tab_name)).setText(tabBean.getName());
      controller.tabLayouts.add(tabLayout);
      tabLayout.setOnClickListener(new TabClickListener(controller, i));
      // Width 0 with weight 1 makes the tabs share the row equally; -2 is WRAP_CONTENT for the
      // height.
      controller.tabContainer.addView(tabLayout, new LinearLayout.LayoutParams(0, -2, 1.0F));
    }
    // A push message of type 24 opens the tab with id 0; every other case opens the tab with id 2.
    if (controller.pushMessage != null && controller.pushMessage.getMessagetype() == 24) {
      controller.selectTabById(0L);
    } else {
      controller.selectTabById(2L);
    }
  }

  /**
   * Shows the tab row and the group index lines for a menu with tabs, undoing what a load without
   * tabs hides.
   */
  static void initTabViews(DishChooserController controller) {
    controller.findView(R.id.dish_list_chooser_tabs_layout).setVisibility(View.VISIBLE);
    controller.dishAdapter.setIndexVisibility(View.VISIBLE);
  }

  /**
   * Returns null when the tab has no sifts or no sift is selected, which callers treat as no
   * categories. A siftIndex at or past the list size throws.
   */
  private List<AllDishClassBean> getCategoryList(int tabIndex, int siftIndex) {
    List<AllDishSiftBean> sists = getSiftList(tabIndex);
    if (sists == null || sists.isEmpty() || siftIndex < 0) {
      return null;
    }
    return sists.get(siftIndex).getClasslist();
  }

  /**
   * Called with the category index inside the current sift; -1 means no category, as when the sift
   * has no classes.
   */
  final void selectCategory(int position) {
    this.listScroll.clearAnimation();
    // The position is cached before any check, so a later selectSift on the same tab and sift
    // restores it.
    this.positionCache.categoryPositions.put(ChooserPositionCache.key(tabIndex, siftIndex),
        Integer.valueOf(position));
    // Clearing the pinned group stops a stale header from showing while the groups are rebuilt.
    this.dishList.setPinnedGroup(-1);
    List<AllDishClassBean> classes = getCategoryList(tabIndex, siftIndex);
    // The analytics event needs a real category, so out-of-range positions such as -1 skip it.
    if (classes != null && position >= 0 && classes.size() > position)
    {
      EventTracker.trackEvent(this.activity, "allmenu_type_search", String
          .valueOf(((AllDishClassBean) classes.get(position)).getId()));
    }
    // Adapter flag 2 is on exactly when the current sift has categories, which is also when
    // refreshDishList builds one group per category.
    if (classes != null && !classes.isEmpty())
      this.dishAdapter.addFlag(2);
    else {
      this.dishAdapter.removeFlag(2);
    }
    setCategoryPosition(position);
    this.loadingMore = true;
    refreshDishList();
  }

  /**
   * Adapter flags follow the tab id: flag 1 only for id 7 and flag 8 only for id 2; before the
   * adapter exists the flags are left alone.
   */
  final void updateTab(int position) {
    AllDishTabBean tabSelected = this.tabs.get(position);
    if ((this.dishAdapter != null) && (Integer.parseInt(tabSelected.getId()) == 7))
      this.dishAdapter.addFlag(1);
    else if ((this.dishAdapter != null)
        && (Integer.parseInt(tabSelected.getId()) != 7)) {
      this.dishAdapter.removeFlag(1);
    }
    if ((this.dishAdapter != null)
        && (Integer.parseInt(tabSelected.getId()) == 2))
      this.dishAdapter.addFlag(8);
    else if ((this.dishAdapter != null)
        && (Integer.parseInt(tabSelected.getId()) != 2)) {
      this.dishAdapter.removeFlag(8);
    }
    int selection = 0;
    List<AllDishSiftBean> sifts = tabSelected.getSiftlist();
    if ((sifts != null) && (!sifts.isEmpty())) {
      // Sift buttons are built only when there are two or more sifts; with exactly one the bar is
      // hidden but sift 0 is still selected, because selection stays 0.
      if (sifts.size() > 1) {
        this.siftContainer.removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from(this.activity);
        for (int i = 0; i < sifts.size(); i++) {
          Button siftButton = (Button) layoutInflater
              .inflate(R.layout.dishlist_chooser_sift_button,
                  null);
          siftButton.setText(sifts.get(i).getSifttab());
          siftButton
              .setOnClickListener(new PositionClickListener(this,
                  i));
          LinearLayout.LayoutParams siftParams = new LinearLayout.LayoutParams(
              0,
              this.activity.getResources()
                  .getDimensionPixelSize(
                      R.dimen.sift_height),
              1.0F);
          this.siftContainer.addView(siftButton, siftParams);
        }
        this.tabContentLayout.show();
        this.tabContentLayout.setTitleEnabled(true);
      } else {
        this.tabContentLayout.hide();
        this.tabContentLayout.setTitleEnabled(false);
      }
      // The cached sift is stored under the tab index as a string by selectSift; a tab never
      // visited falls back to sift 0.
      Integer siftPosition = null;
      if (this.positionCache.siftPositions.containsKey(String.valueOf(position))) {
        siftPosition = this.positionCache.siftPositions.get(String.valueOf(position));
      }
      if (siftPosition != null) {
        selection = siftPosition;
      }
    } else {
      // A tab with no sifts selects -1, which empties the categories and shows the tab's own dish
      // list as one group.
      this.tabContentLayout.hide();
      this.tabContentLayout.setTitleEnabled(false);
      selection = -1;
    }
    selectSift(selection);
  }

  final void selectSift(int sift) {
    this.siftIndex = sift;
    // Cached under the current tab index, matching the key updateTab reads back.
    this.positionCache.siftPositions.put(String.valueOf(this.tabIndex), Integer.valueOf(sift));
    // Assumes every child of the sift container is a Button, as updateTab inflates only sift
    // buttons into it.
    for (int i = 0; i < this.siftContainer.getChildCount(); i++) {
      Button child = (Button) this.siftContainer.getChildAt(i);
      if (i == this.siftIndex) {
        child.setTextColor(this.activity.getResources().getColor(R.color.dishes_chooser_sifts));
        child.setBackgroundResource(R.drawable.fq_dishlist_sift_selected);
      } else {
        child.setTextColor(this.activity.getResources().getColor(R.color.dishes_chooser_light_gray));
        child.setBackgroundColor(0);
      }
    }
    List<AllDishClassBean> categoryList = getCategoryList(this.tabIndex, this.siftIndex);
    this.categories.clear();
    if (categoryList != null)
      this.categories.addAll(categoryList);
    this.categoryAdapter.notifyDataSetChanged();
    // The dashed line copies the category column's visibility, so both disappear together when
    // there are no categories.
    if (this.categoryAdapter.getCount() == 0) {
      this.categoryContainer.setVisibility(View.GONE);
    }
    else {
      this.categoryContainer.setVisibility(View.VISIBLE);
    }
    this.dashedLine.setVisibility(this.categoryContainer.getVisibility());
    List<AllDishClassBean> classes = getCategoryList(this.tabIndex, this.siftIndex);
    if ((classes == null) || (classes.isEmpty()))
      selectCategory(-1);
    else {
      String key = ChooserPositionCache.key(this.tabIndex, this.siftIndex);
      Integer selection = null;
      if (this.positionCache.categoryPositions.containsKey(key)) {
        selection = this.positionCache.categoryPositions.get(key);
      }
      // A sift opened for the first time starts at category 0; otherwise the cached category is
      // restored and the navigation scroller is moved to it.
      if (selection == null)
        selection = 0;
      selectCategory(selection);
      this.listScroll.selectIndex(selection);
    }
  }

  private List<AllDishSiftBean> getSiftList(int tabIndex) {
    return this.tabs.get(tabIndex).getSiftlist();
  }

  final View findView(int id) {
    return this.rootView.findViewById(id);
  }

  /**
   * The category list only jumps when the selection is off screen; for example with rows 3 to 8
   * visible, selecting 10 calls setSelection(10), while selecting 5 leaves the scroll as it is.
   */
  final void setCategoryPosition(int position) {
    this.selectedCategory = position;
    this.categoryAdapter.setSelectedPosition(this.selectedCategory);
    this.categoryAdapter.notifyDataSetChanged();
    int firstPosition = this.categoryList.getFirstVisiblePosition();
    int lastPosition = this.categoryList.getLastVisiblePosition();
    if ((this.selectedCategory < firstPosition)
        || (this.selectedCategory > lastPosition))
      this.categoryList.setSelection(this.selectedCategory);
  }

  /**
   * Nothing is loaded while the overlay reports no network; a retry from the overlay reaches
   * onAction, which calls this again.
   */
  private void startLoadTask() {
    if (this.tabBar.checkNetwork()) {
      this.tabBar.showLoading(this.activity
          .getString(R.string.dish_list_chooser_loading));
      this.dishLoadTask = new AllDishLoadTask(this);
      this.dishLoadTask.execute(new Void[0]);
    }
  }

  /**
   * Builds groupedDishes for the current view and scrolls to the selected group. Three cases:
   * negative tabIndex shows dishIds as one group with item clicks removed; no sift shows the tab's
   * dish ids as one group with the all-dishes link visible; otherwise each category becomes its
   * own group.
   */
  final void refreshDishList() {
    int i = 0;
    this.groupedDishes.clear();
    // Starts at the list's header view count and is advanced below to the flat row index of the
    // selected category's header.
    int headerCount = this.dishList.getHeaderViewsCount();
    if (this.tabIndex < 0) {
      this.dishAdapter.addFlag(4);
      List dishes = new ArrayList();
      Iterator idIterator = this.dishIds.iterator();
      while (idIterator.hasNext()) {
        Long dishId = (Long) idIterator.next();
        if (this.dishById.get(dishId) != null) {
          dishes.add(this.dishById.get(dishId));
        }
      }
      this.groupedDishes.add(dishes);
      this.dishList.setOnItemClickListener(null);
    } else if (this.siftIndex < 0) {
      List dishes = new ArrayList();
      Iterator it = this.tabs.get(this.tabIndex).getDishlist().iterator();
      while (it.hasNext()) {
        Long dishId = (Long) it.next();
        if (this.dishById.get(dishId) != null) {
          dishes.add(this.dishById.get(dishId));
        } else {
          String str = "菜品 id= " + dishId + " 不存在";
        }
      }
      String str2 ="吃过的菜数量为" + dishes.size();
      this.groupedDishes.add(dishes);
      this.allDishView.setVisibility(View.VISIBLE);
    } else {
      this.allDishView.setVisibility(View.INVISIBLE);
      // Before the selected category's group is added, each earlier group adds one header row plus
      // its dish rows; with 1 header view and earlier groups of 3 and 2 dishes, selecting category
      // 2 gives 1 + 4 + 3 = 8.
      while (i <=this.categories.size() - 1) {
        if (i == this.selectedCategory) {
          Iterator groupIterator = this.groupedDishes.iterator();
          while (groupIterator.hasNext())
            headerCount += 1 + ((List) groupIterator.next()).size();
        }
        List dishes = new ArrayList();
        Iterator idIterator = ((AllDishClassBean) this.categories.get(i)).getDishlist().iterator();
        while (idIterator.hasNext()) {
          Long dishId = (Long) idIterator.next();
          // Counts use only dishes found in dishById, so the computed row index matches the rows
          // the adapter actually shows.
          if (this.dishById.get(dishId) != null) {
            dishes.add(this.dishById.get(dishId));
          }
        }
        this.groupedDishes.add(dishes);
        i++;
      }
    }
    // The adapter holds groupedDishes itself, so notifying is enough for it to see the new groups;
    // the scroll is posted so it runs after the list has relaid out.
    this.dishAdapter.notifyDataSetChanged();
    this.dishList.resetCallback();
    this.dishList.post(new ScrollToPositionRunnable(this, headerCount));
    updateAdapterState(true);
  }

  /**
   * Builds the search popup and the dish adapter; the adapter receives the live groupedDishes and
   * categories lists, so later in-place changes to them reach it.
   */
  final void initAdapters() {
    refreshTitle();
    RelativeLayout chooserLayout = (RelativeLayout) findView(R.id.dish_list_chooser_layout);
    this.menuListPopup = new DishSearchSuggestion(this.activity, chooserLayout, new SearchKeywordListener(this), this.restaurant.getId(), this.cityId);
    this.dishListLayout.setRestaurant(this.restaurant);
    this.dishAdapter = new DishChooserAdapter(this.activity, this.dishList, this.cartButton, this.restaurant);
    this.dishAdapter.setData(this.groupedDishes, this.categories, false);
    this.dishAdapter.setPicClickListener(this);
    this.dishList.setPinnedAdapter(this.dishAdapter);
  }

  private void playShakeAnimation() {
    // Needs at least five loaded dishes; with fewer, a shake does nothing at all.
    if (this.dishById.size() >= 5) {
      this.soundPlayer.playSound(2);
      ImageView shakeText = (ImageView) this.shakeLayout.findViewById(R.id.dishlist_chooser_shake_text);
      // One of four caption images is picked from Application.nextId() modulo 4; a negative id
      // gives a negative remainder, which matches no case and keeps the previous image.
      switch (Application.nextId() % 4) {
      case 0:
        shakeText.setBackgroundResource(R.drawable.dishlist_chooser_shake_text1);
        break;
      case 1:
        shakeText.setBackgroundResource(R.drawable.dishlist_chooser_shake_text2);
        break;
      case 2:
        shakeText.setBackgroundResource(R.drawable.dishlist_chooser_shake_text3);
        break;
      case 3:
        shakeText.setBackgroundResource(R.drawable.dishlist_chooser_shake_text4);
        break;
      default:
        break;
      }
      this.shakeLayout.setVisibility(View.VISIBLE);
      AnimationDrawable shakeAnimation = (AnimationDrawable) this.shakeAnimView.getBackground();
      // Stopping before starting makes the frame animation replay from its first frame even if it
      // is still running.
      shakeAnimation.stop();
      shakeAnimation.start();
      // Removing the pending task first means repeated shakes keep only one delayed task,
      // scheduled 600 ms after the latest shake.
      this.shakeLayout.removeCallbacks(this.shakeHideTask);
      this.shakeLayout.postDelayed(this.shakeHideTask, 600L);
    }
  }

  private void refreshTitle() {
    this.titleLeftButton.setImageResource(R.drawable.fq_title_back_btn);
    this.titleRightImageButton.setImageResource(
        R.drawable.fq_restaurant_chooser_shake_icon);
    // The shake icon shows only when the restaurant's recommend value is "2"; the text recommend
    // button shows only when that value is empty and the screen is in NORMAL mode.
    this.titleRightImageButton.setVisibility("2".equals(this.restaurant
        .getRecommendbtn()) ? View.VISIBLE : View.INVISIBLE);
    this.titleRightButton.setText(this.activity
        .getString(R.string.dish_list_recommend));
    this.titleRightButton
        .setVisibility(((TextUtils.isEmpty(this.restaurant
            .getRecommendbtn())) && (this.mode == DishListMode.NORMAL)) ? View.VISIBLE : View.INVISIBLE);
    // The name field set in the constructor is preferred, and the restaurant's own value is the
    // fallback; with both empty the text is left unchanged.
    if (!TextUtils.isEmpty(this.restaurantCtName))
      this.restaurantNameText.setText("@" + this.restaurantCtName);
    else if (!TextUtils.isEmpty(this.restaurant.getCtname())) {
      this.restaurantNameText.setText("@" + this.restaurant.getCtname());
    }
    this.titleRightImageButton.setOnClickListener(this);
  }

  /**
   * Clears the highlight by passing -1 to the adapter, while still keeping the current
   * selectedCategory row scrolled into view.
   */
  private void resetCategoryScroll() {
    this.categoryAdapter.setSelectedPosition(-1);
    this.categoryAdapter.notifyDataSetChanged();
    int firstPosition = this.categoryList.getFirstVisiblePosition();
    int lastPosition = this.categoryList.getLastVisiblePosition();
    if ((this.selectedCategory < firstPosition)
        || (this.selectedCategory > lastPosition))
      this.categoryList.setSelection(this.selectedCategory);
  }

  static void showCartButton(DishChooserController controller) {
    controller.cartButton.setVisibility(View.VISIBLE);
  }

  /**
   * Each call also refreshes the cart summary and starts a new menu load, so it is meant to be
   * called once when the screen attaches the view.
   */
  public final View getRootView() {
    refreshCartSummary();
    startLoadTask();
    if ("2".equals(restaurant.getRecommendbtn())
        && !PreferenceUtil.getBoolean(activity, "has_used_dish_shake")) {
      PreferenceUtil.putBoolean(activity, "has_used_dish_shake", true);
      shakeGuide = ((Cling) findView(R.id.dishlist_chooser_shake_guide));
      shakeGuide.findViewById(R.id.dishlist_chooser_shake_guide_close)
          .setOnClickListener(new HideClickListener(this));
      this.titleLeftButton.post(new PopupPositionRunnable(this));
    }

    return this.rootView;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.dish_list_chooser_correct:
        EventTracker.trackEvent(activity, "allmenu_correction");
        RestaurantFeedbackActivity.start(activity, restaurant.getId());
        break;

      case R.id.dish_list_chooser_search:
        menuListPopup.showSearch(null);
        break;

      case R.id.title_left_image_btn:
        exitChooser();
        break;

      case R.id.dishlist_camera_btn:
        EventTracker.trackEvent(activity, "allmenu_detector_click");
        OCRDetectorActivity.start(activity, restaurant.getId(), restaurant.getCtname(), null);
        break;

      case R.id.paginglist_footer_alldish:
        EventTracker.trackEvent(activity, "allmenu_go_qbcp");
        selectTabById(0L);
        break;

      case R.id.title_right_image_btn:
        EventTracker.trackEvent(activity, "allmenu_shake", "click");
        playShakeAnimation();
        break;

      // An empty cart ignores the tap. In DISH mode the screen returns RESULT_OK to its caller; in
      // NORMAL mode it opens the order preview with request code 0, which handleActivityResult
      // handles.
      case R.id.dish_list_chooser_shoppingcart:
      if (!Application.getCart().isEmpty()) {
        if (mode != DishListMode.NORMAL) {
          activity.setResult(BaseActivity.RESULT_OK);
          activity.finish();
        } else {
          Intent intent = null;
          if (cartReported) {
            EventTracker.trackEvent(activity, "allmenu_selected");
            cartReported = false;
          }
          intent = new Intent(activity, PreOrderDetailActivity.class);
          activity.startActivityForResult(intent, 0);
          break;
        }
      }
      break;
    default:
      break;

    }
  }

  /**
   * Reports "yes" only for two or more sifts, the same threshold at which updateTab shows sift
   * buttons; tab id 7 also sends a separate event before the general tab event.
   */
  protected final void reportTabClick(int position) {
    String tabId = ((AllDishTabBean) this.tabs.get(position)).getId();
    List siftList = getSiftList(position);
    String hasSifts = "no";
    if ((siftList != null) && (siftList.size() > 1))
      hasSifts = "yes";
    if (Integer.parseInt(tabId) == 7)
      EventTracker.trackEvent(this.activity, "allmenu_ilike_click", tabId, hasSifts);
    EventTracker.trackEvent(this.activity, "allmenu_tab", tabId, hasSifts);
  }

  /**
   * "-1" marks no sift, so a tab without sifts, a negative position or a sift whose own id is "-1"
   * sends no event.
   */
  protected final void reportSiftFilter(int position) {
    String siftId = "-1";
    List siftList = getSiftList(this.tabIndex);
    if ((siftList != null) && (position >= 0))
      siftId = ((AllDishSiftBean) siftList.get(position)).getSiftid();
    if (!"-1".equals(siftId))
      EventTracker.trackEvent(this.activity, "allmenu_filter", siftId);
  }

  /**
   * Shake is ignored unless the restaurant's recommend value is "2", the same condition that shows
   * the shake icon.
   */
  public final void triggerShake() {
    if ("2".equals(this.restaurant.getRecommendbtn())) {
      EventTracker.trackEvent(this.activity, "allmenu_shake", "shake");
      playShakeAnimation();
    }
  }

  public final void handleActivityResult(int requestCode, int resultCode, Intent data) {
    // Request 0 is the order preview. RESULT_OK finishes this screen only in DISH mode; any other
    // result refreshes the cart summary, since the preview may have changed the cart.
    if (requestCode == 0) {
      if (resultCode == BaseActivity.RESULT_OK) {
        if (this.mode == DishListMode.DISH) {
          this.activity.setResult(BaseActivity.RESULT_OK);
          this.activity.finish();
        }
      }
      else {
        this.refreshCartSummary();
      }
    }
    // Request 1 expects data extras holding the like flag and dish id, which are pushed into the
    // adapter so the row matches the detail screen.
    if ((requestCode == 1) && (resultCode == BaseActivity.RESULT_OK)) {
      boolean flag = data.getExtras().getBoolean("dish_islike");
      long dishId = data.getExtras().getLong("dish_id");
      this.dishAdapter.setLikeState(flag, dishId);
    }
    // The membership handler, when set, is refreshed and then sees every result, whatever its
    // request code.
    if (this.resultHandler != null) {
      this.resultHandler.refresh();
      this.resultHandler.onActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * Either view may not exist yet, so both are checked; the summary combines people count from the
   * reservation with the cart's total price and category summary.
   */
  public final void refreshCartSummary() {
    if (this.dishAdapter != null) {
      this.dishAdapter.notifyDataSetChanged();
    }
    if (this.cartButton != null) {
      int peopleNum = Application.getReservation().getPeoplenum();
      double totalPrice = OrderDataHelper.totalPrice(Application.getCart());
      String summary = OrderDataHelper.buildClassificationSummary(
          Application.getCart(), true);
      this.cartButton.setSummary(peopleNum, summary, totalPrice);
    }
  }

  public final void stopShakeAnimation() {
    ((AnimationDrawable) this.shakeAnimView.getBackground()).stop();
    this.shakeLayout.setVisibility(View.GONE);
  }

  /**
   * Removes the pending delayed task without touching the animation or layout visibility.
   */
  public final void cancelShakeHide() {
    this.shakeLayout.removeCallbacks(this.shakeHideTask);
  }

  @Override
  public void onItemClick(AdapterView<?> adapterview, View v, int position,
      long id) {

    // Taps on the category already selected, or taps while the category scroller is still moving,
    // are ignored; otherwise the highlight is cleared and the scroller moves the list to that
    // category.
    if (position != this.selectedCategory && !this.categoryScroll.isScrolling()) {
      resetCategoryScroll();
      listScroll.scrollToIndex(position, categoryList, true);
    }
  }

  /**
   * The sift panel toggles only for tabs with two or more sifts, the only tabs that have sift
   * buttons.
   */
  protected final void expandSifts() {
    List<AllDishSiftBean> sists = getSiftList(tabIndex);
    if ((sists != null) && (sists.size() > 1))
      this.tabContentLayout.toggle();
  }

  public final void exitChooser() {
    // NORMAL mode discards the cart. DISH mode rebuilds it from the snapshot, resetting each
    // dish's count on the same object and re-adding dishes in their earlier order, then returns
    // RESULT_CANCELED.
    if (mode == DishListMode.NORMAL) {
      Application.getCart().clear();
      activity.finish();
    } else {
      Application.getCart().clear();
      for (DishBean bean : originalDishCounts.keySet()) {
        bean.setCount(originalDishCounts.get(bean));
        Application.getCart().add(bean);
      }
      activity.setResult(BaseActivity.RESULT_CANCELED);
      activity.finish();
    }
  }

  /**
   * False before the search popup exists, which is the case until initAdapters runs.
   */
  public final boolean isMenuListShowing() {
    return (this.menuListPopup == null ? false : this.menuListPopup.isShown());
  }

  public final void closeMenuList() {
    if (this.menuListPopup.isShown())
      this.menuListPopup.hide();
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem,
      int visibleItemCount, int totalItemCount) {
    // The first visible row is stored under "tab_sift", for example "1_0" for tab 1 and sift 0,
    // overwriting the entry on every scroll event.
    positionCache.listPositions.put(tabIndex + "_" + siftIndex, Integer.valueOf(firstVisibleItem));
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
  }

  @Override
  public void onStateChanged(PagingState state, View footerOrHeader) {
    TextView hintTextView = (TextView) footerOrHeader.findViewById(R.id.paginglist_footer_hint_textview);
    RotateArrow arrow = (RotateArrow) footerOrHeader.findViewById(R.id.paginglist_footer_hint_imageview);
    ProgressBar progressBar = (ProgressBar) footerOrHeader.findViewById(R.id.paginglist_footer_progressbar);
    ImageView image = (ImageView) footerOrHeader.findViewById(R.id.paginglist_footer_image);
    // Header and footer are recognised by the tags set in the constructor; a view with neither tag
    // is ignored and stores no state.
    if (footerOrHeader.getTag().equals("footer")) {
      switch (state) {
      case NORMAL:
        hintTextView.setVisibility(View.VISIBLE);
        hintTextView.setText(this.activity
            .getString(R.string.paginglist_footer_hint_normal2));
        arrow.setVisibility(View.VISIBLE);
        // The arrow only animates when moving between NORMAL and READY; from any other previous
        // state it snaps straight to its direction.
        if (this.footerState == PagingState.READY)
          arrow.animateToDirection(SwipeDirection.UP);
        else {
          arrow.setDirection(SwipeDirection.UP);
        }
        progressBar.setVisibility(View.INVISIBLE);
        image.setVisibility(View.INVISIBLE);
        break;
      case DISABLED:
        hintTextView.setVisibility(View.INVISIBLE);
        arrow.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        // When paging is disabled the end image shows only if the all-dishes link is hidden, so
        // the two never appear together.
        if (this.allDishView.getVisibility() == View.VISIBLE) {
          image.setVisibility(View.INVISIBLE);
        } else {
          image.setVisibility(View.VISIBLE);
        }
        break;
      case READY:
        this.loadingMore = false;
        hintTextView.setVisibility(View.VISIBLE);
        hintTextView.setText(this.activity
            .getString(R.string.paginglist_footer_hint_ready2));
        arrow.setVisibility(View.VISIBLE);
        if (this.footerState == PagingState.NORMAL)
          arrow.animateToDirection(SwipeDirection.DOWN);
        else {
          arrow.setDirection(SwipeDirection.DOWN);
        }
        progressBar.setVisibility(View.INVISIBLE);
        image.setVisibility(View.INVISIBLE);
        break;
      case LOADING:
        hintTextView.setVisibility(View.VISIBLE);
        hintTextView.setText(R.string.paginglist_footer_hint_loading2);
        arrow.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        image.setVisibility(View.INVISIBLE);
        if (!this.loadingMore) {
        }
        break;
      case ERROR:
        hintTextView.setVisibility(View.VISIBLE);
        hintTextView
            .setText(R.string.paginglist_footer_hint_failed);
        arrow.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        image.setVisibility(View.INVISIBLE);
        break;

      default:
        break;
      }
      // Stored after the switch so the next call can compare against the state being left.
      this.footerState = state;
    } else if (footerOrHeader.getTag().equals("header")) {
      switch (state) {
      case NORMAL:
        hintTextView.setVisibility(View.VISIBLE);
        hintTextView.setText(activity.getString(R.string.paginglist_header_hint_normal));
        arrow.setVisibility(View.VISIBLE);
        // Returning to NORMAL from READY animates the arrow; returning from LOADING instead
        // selects the first category and scrolls the navigation to it.
        if (this.headerState == PagingState.READY)
          arrow.animateToDirection(SwipeDirection.DOWN);
        else if (this.headerState == PagingState.LOADING) {
          selectCategory(0);
          this.listScroll.scrollToIndex(0, this.categoryList, false);
        } else {
          arrow.setDirection(SwipeDirection.DOWN);
        }
        break;
      case DISABLED:
        hintTextView.setVisibility(View.INVISIBLE);
        arrow.setVisibility(View.INVISIBLE);
        break;
      case READY:
        hintTextView.setVisibility(View.VISIBLE);
        hintTextView.setText(this.activity
            .getString(R.string.paginglist_header_hint_ready));
        arrow.setVisibility(View.VISIBLE);
        if (this.headerState == PagingState.NORMAL)
          arrow.animateToDirection(SwipeDirection.UP);
        else {
          arrow.setDirection(SwipeDirection.UP);
        }
        break;
      // Loading completes the header refresh at once; when the list then reports NORMAL,
      // headerState is still LOADING and the branch above jumps to category 0.
      case LOADING:
        hintTextView.setVisibility(View.VISIBLE);
        hintTextView
            .setText(this.activity
                .getString(R.string.paginglist_header_hint_ready));
        arrow.setVisibility(View.VISIBLE);
        this.dishList.completeHeaderRefresh();
        break;
      default:
        break;
      }
      this.headerState = state;
    }
  }

  @Override
  public void onPinnedGroupChanged(int groupPosition) {
    // Syncs the category column only in the per-category view, where each pinned group position is
    // also a category index.
    if (this.siftIndex >= 0 && this.selectedCategory >= 0) {
      resetCategoryScroll();
      this.listScroll.scrollToIndex(groupPosition, this.categoryList, false);
    }
  }

  @Override
  public void onAction() {
    startLoadTask();
  }

  @Override
  public void onVisibilityChanged(boolean visibility) {
    // Each tab with sifts shows an arrow pointing up only when it is the current tab and the sift
    // panel is visible, and down otherwise; tabs without sifts get no arrow image.
    for (int i = 0; i < tabLayouts.size(); i++) {
      List<AllDishSiftBean> sifts = getSiftList(i);
      View indicator = tabLayouts.get(i)
          .findViewById(R.id.dishlist_chooser_tab_arrow);
      if ((sifts != null) && (!sifts.isEmpty())) {
        boolean rotate = visibility && (i == tabIndex);
        indicator
            .setBackgroundResource(rotate ? R.drawable.fq_dishlist_tab_arrow_up
                : R.drawable.fq_dishlist_tab_arrow_down);
      } else {
        indicator.setBackgroundResource(0);
      }
    }
  }

  /**
   * refreshDishList passes true after every rebuild; before the adapter exists this does nothing.
   */
  public final void updateAdapterState(boolean enable) {
    if (this.dishAdapter != null)
      this.dishAdapter.setCacheEnabled(enable);
  }

  public final void refreshAdapter() {
    if (this.dishAdapter != null)
      this.dishAdapter.preload();
  }

  @Override
  public void onPicClick(DishBean dish) {
    DishDetailActivity.start(activity, dish, 0);
  }

  /**
   * Returns a new list holding the single loading overlay that covers the tab area.
   */
  public final List<LoadingOverlay> getTabViews() {
    List<LoadingOverlay> views = new ArrayList<LoadingOverlay>();
    views.add(this.tabBar);
    return views;
  }
}
