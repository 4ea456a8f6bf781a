/*
 * Drop-down filter bar with area, category and optional sort tabs, where each tab button is paired
 * with a panel and toggleTab leaves at most one panel open. Setup starts with the constructor,
 * then showFilter finds the buttons in the given view and the panels inside this layout. It binds
 * the tabs and builds the adapters from Application.getBusinessArea(). The adapters share the
 * selection state and selectedAreaIndex, and changes reach the registered listener through
 * notifyFilterChanged.
 */
package com.belvodex.menu.business;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.belvodex.menu.Application;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.BusinessAreaBean;
import com.belvodex.menu.ui.views.IconButtonLayout;

import java.util.ArrayList;
import java.util.List;

public class RestaurantFilterLayout extends RelativeLayout {
    /**
     * Each entry is {button, panel}; toggleTab finds a tab by comparing the button reference with
     * element 0.
     */
    List<View[]> tabPairs;
    SortAdapter sortAdapter;
    CategoryAdapter categoryAdapter;
    IconButtonLayout nearButton;
    IconButtonLayout categoryButton;
    IconButtonLayout orderButton;
    Animation slideInAnim;
    Animation slideOutAnim;
    /**
     * Read by CategoryAdapter and written by its click listener; passed whole to the listener on
     * each change, and replaced by resetButtons.
     */
    RestaurantFilterState selection;
    FilterChangeListener listener;
    BusinessAreaAdapter circleAdapter;
    AreaAdapter areaAdapter;
    /**
     * Row of the area list shown as selected; AreaAdapter reads and sets it. It starts at 0, so
     * the first area is highlighted and its circles listed.
     */
    int selectedAreaIndex;
    private View areaContent;
    private ListView categoryList;
    private ListView orderList;
    private View filterPanel;

    /**
     * Default names, replaceable through setFilterKeys.
     */
    String distanceKey;
    String categoryKey;
    String sortKey;

    public RestaurantFilterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.selectedAreaIndex = 0;
        this.tabPairs = new ArrayList<View[]>();
        this.distanceKey = "scan_restaurant_distance";
        this.categoryKey = "scan_restaurant_category";
        this.sortKey = "scan_restaurant_sort";
    }

    // Opens the panel of the given tab or closes it again; any other open panel is closed.
    static void toggleTab(RestaurantFilterLayout filterLayout, IconButtonLayout button, String title) {
        for (View[] pair : filterLayout.tabPairs) {
            if (button == pair[0]) {
                // Tapping the button of an open panel closes it and shows the given title on the
                // button in the gray style.
                if (pair[1].getVisibility() == VISIBLE) {
                    pair[1].startAnimation(filterLayout.slideOutAnim);
                    pair[1].setVisibility(GONE);
                    button.setTitle(title);
                    button.setTextColor(filterLayout.getResources().getColor(R.color.text_gray));
                    button.setBackgroundResource(R.drawable.fq_restaurant_filter_btn);
                } else {
                    // The panel is made visible before the slide-in starts so the animation is
                    // drawn.
                    pair[1].setVisibility(VISIBLE);
                    pair[1].startAnimation(filterLayout.slideInAnim);
                    button.setIconResource(R.drawable.fq_restaurant_filter_open_icon);
                    button.setTextColor(filterLayout.getResources().getColor(R.color.text_red));
                    button.setBackgroundResource(R.drawable.fq_restaurant_filter_btn_selected);
                }
            } else if (pair[1].getVisibility() == VISIBLE) {
                IconButtonLayout otherButton = (IconButtonLayout) pair[0];
                pair[1].startAnimation(filterLayout.slideOutAnim);
                pair[1].setVisibility(GONE);
                otherButton.setTitle(title);
                otherButton.setTextColor(filterLayout.getResources().getColor(R.color.text_gray));
                otherButton.setBackgroundResource(R.drawable.fq_restaurant_filter_btn);
            }
        }
    }

    /**
     * Tabs are matched in the order they are bound; each button gets a
     * RestaurantFilterClickListener holding this layout.
     */
    private void bindTab(IconButtonLayout button, View panel) {
        this.tabPairs.add(new View[]{button, panel});
        button.setOnClickListener(new RestaurantFilterClickListener(this));
    }

    /**
     * Without a registered listener, a change is dropped.
     */
    static void notifyFilterChanged(RestaurantFilterLayout filterLayout) {
        if (filterLayout.listener != null) {
            filterLayout.listener.onFilterChanged(filterLayout.selection);
        }
    }

    /**
     * Needs showFilter to have run, since it uses filterPanel, the buttons and the list views set
     * there. Each call builds new adapters from the global business area; when there is none, the
     * whole filter panel is hidden.
     */
    public final void populateAdapters() {
        BusinessAreaBean businessAreaBean = Application.getBusinessArea();
        if (businessAreaBean == null) {
            this.filterPanel.setVisibility(GONE);
        } else {
            this.filterPanel.setVisibility(VISIBLE);
            // The category tab is hidden when there are no categories.
            if (businessAreaBean != null && businessAreaBean.getCategorylist() != null && businessAreaBean.getCategorylist().size() > 0) {
                this.categoryButton.setVisibility(VISIBLE);
                this.categoryAdapter = new CategoryAdapter(this, businessAreaBean.getCategorylist());
                this.categoryList.setAdapter(this.categoryAdapter);
            } else {
                this.categoryButton.setVisibility(GONE);
            }
            // When the first area has exactly one circle, the near button gets the
            // restaurant_chooser_filter_all text and its icon is cleared with resource 0.
            if (businessAreaBean.getArealist().size() > 0 && businessAreaBean.getArealist().get(0).getCirclelist().size() == 1) {
                this.nearButton.setTextResource(R.string.restaurant_chooser_filter_all);
                this.nearButton.setIconResource(0);
            }
            ListView areaListView = (ListView) findViewById(R.id.area_listview);
            ListView circleListView = (ListView) findViewById(R.id.circle_listview);
            this.areaAdapter = new AreaAdapter(this, businessAreaBean.getArealist());
            // circleAdapter must exist before areaListView gets its adapter, because binding the
            // selected area row calls circleAdapter.updateCircles.
            this.circleAdapter = new BusinessAreaAdapter(this);
            areaListView.setAdapter(this.areaAdapter);
            circleListView.setAdapter(this.circleAdapter);
            this.sortAdapter = new SortAdapter(this, businessAreaBean.getSortlist());
            this.orderList.setAdapter(this.sortAdapter);
        }
    }

    /**
     * The given view holds the tab buttons, while the panels are looked up inside this layout. The
     * animations slide a panel down from one own height above over 200 ms, and back up when
     * closing. The sort tab is bound only when both its button and its list exist.
     * populateAdapters runs last because it needs all of these fields.
     */
    public final void showFilter(View view, RestaurantFilterState restaurantFilterState) {
        this.filterPanel = view;

        this.selection = restaurantFilterState;
        this.slideInAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        this.slideInAnim.setInterpolator(new DecelerateInterpolator());
        this.slideInAnim.setDuration(200);
        this.slideOutAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        this.slideOutAnim.setInterpolator(new DecelerateInterpolator());
        this.slideOutAnim.setDuration(200);
        this.nearButton = (IconButtonLayout) view.findViewById(R.id.restaurant_chooser_near_btn);
        this.categoryButton = (IconButtonLayout) view.findViewById(R.id.restaurant_chooser_category_btn);
        this.orderButton = (IconButtonLayout) view.findViewById(R.id.restaurant_chooser_order_btn);
        this.areaContent = findViewById(R.id.res_filter_area_content);
        this.categoryList = (ListView) findViewById(R.id.res_filter_category_content);
        this.orderList = (ListView) findViewById(R.id.res_filter_order_content);
        bindTab(this.nearButton, this.areaContent);
        bindTab(this.categoryButton, this.categoryList);
        if (this.orderButton != null && this.orderList != null) {
            bindTab(this.orderButton, this.orderList);
        }
        populateAdapters();
    }

    /**
     * Takes a new filter state and returns every tab to its default title and gray style, hiding
     * all panels at once without animation. The sort tab is touched only when its button exists.
     */
    public final void resetButtons(RestaurantFilterState restaurantFilterState) {
        this.selection = restaurantFilterState;
        this.areaContent.setVisibility(GONE);
        this.nearButton.setTitleResource(R.string.restaurant_chooser_filter_near);
        this.nearButton.setTextColor(getResources().getColor(R.color.text_gray));
        this.nearButton.setBackgroundResource(R.drawable.fq_restaurant_filter_btn);

        this.categoryList.setVisibility(GONE);
        this.categoryButton.setTitleResource(R.string.restaurant_chooser_filter_category);
        this.categoryButton.setTextColor(getResources().getColor(R.color.text_gray));
        this.categoryButton.setBackgroundResource(R.drawable.fq_restaurant_filter_btn);
        if (this.orderButton != null) {
            this.orderList.setVisibility(GONE);
            this.orderButton.setTitleResource(R.string.restaurant_chooser_filter_order);
            this.orderButton.setTextColor(getResources().getColor(R.color.text_gray));
            this.orderButton.setBackgroundResource(R.drawable.fq_restaurant_filter_btn);
        }
    }

    /**
     * Receives the selection on every notifyFilterChanged call; null turns notifications off.
     */
    public final void setOnFilterListener(FilterChangeListener filterChangeListener) {
        this.listener = filterChangeListener;
    }

    public final void setFilterKeys(String distance, String category, String sort) {
        this.distanceKey = distance;
        this.categoryKey = category;
        this.sortKey = sort;
    }
}
