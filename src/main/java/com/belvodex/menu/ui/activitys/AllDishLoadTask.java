/*
 * Loads a restaurant's full menu for DishChooserController and fills the chooser's views from it.
 * The background step may first reload the restaurant from the cache for certain push messages. It
 * then fetches all dishes and the cover contributor name. The UI step either shows a retry error
 * or builds the header, count text, phone icon, dish lookup tables, tabs and membership entrance.
 * All of this state lives on the controller, which the task reads and writes directly.
 */
package com.belvodex.menu.ui.activitys;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.belvodex.menu.Application;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.AllDishResultBean;
import com.belvodex.menu.beans.DishBean;
import com.belvodex.menu.beans.RestaurantBean;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.common.task.BaseAsyncTask;
import com.belvodex.menu.business.membership.MembershipEntrance;
import com.dortefen.android.lib.util.commons.ServiceException;
import com.dortefen.appcommons.exception.ResponseException;

import java.io.IOException;

/**
 * Loads the full menu for the chooser. doInBackground fetches the data and onPostExecute applies it to
 * the views.
 */
final class AllDishLoadTask extends BaseAsyncTask {
    /**
     * The controller whose fields this task reads for the request and fills with the result.
     */
    final DishChooserController activity;
    /**
     * Contributor name from the cache service. It is empty or null when the restaurant has no
     * cover contributor, and it decides whether the header row is shown.
     */
    private String contributor;
    private boolean restaurantFetched;

    AllDishLoadTask(DishChooserController chooser) {
        activity = chooser;
    }

    /**
     * Request and I/O errors are swallowed and null is returned, which makes onPostExecute show the
     * network error.
     */
    protected Object doInBackground(Object[] params) {
        AllDishResultBean result = null;
        try {
            // The restaurant is reloaded only when its ctname is empty and a push message of type
            // 23 or 24 is present. The push message's restaurant and city ids are used for the
            // lookup.
            if (TextUtils.isEmpty(activity.restaurant.getCtname()) && activity.pushMessage != null && (activity.pushMessage.getMessagetype() == 23 || activity.pushMessage.getMessagetype() == 24)) {
                activity.restaurant = ServiceLocator.getCacheService().getRestaurant(activity.pushMessage.getRestaurantid(), activity.pushMessage.getCityid());
                // A missing restaurant or ctname returns null, so the network error is shown.
                if (activity.restaurant == null || TextUtils.isEmpty(activity.restaurant.getCtname())) {
                    return result;
                }
                // The reloaded restaurant becomes the application-wide reservation.
                Application.setReservation(activity.restaurant);
                // Marks that the restaurant object was replaced, so onPostExecute rebuilds the
                // adapters.
                restaurantFetched = true;
            }
            result = ServiceLocator.getOrderService().getAllDishes(activity.restaurant.getId(), activity.restaurant.getTemplate(), this.activity.restaurant.isHistory());
            // Only a status of "0" counts as success, here and in onPostExecute.
            if (activity.mode == DishListMode.NORMAL && result != null && "0".equals(result.getStatus())) {
                // Saves Application.getReservation() under the controller's cityId. It runs only
                // in NORMAL mode and only after a successful result.
                ServiceLocator.getAddressService(activity.activity).saveRestaurants(new RestaurantBean[]{Application.getReservation()}, activity.cityId);
            }
            // Fetched even when the status is not "0". It is skipped only if an earlier call
            // threw.
            this.contributor = ServiceLocator.getCacheService().getRestaurantCover(activity.restaurant.getId());
        } catch (ResponseException e) {
            // errors are ignored; whatever was loaded is returned
        } catch (ServiceException e) {
        } catch (IOException e) {
        }
        return result;
    }

    protected void onPostExecute(Object result) {
        AllDishResultBean allDishResultBean = (AllDishResultBean) result;
        // Any failure stops here before a single view is touched.
        if (allDishResultBean == null || !"0".equals(allDishResultBean.getStatus())) {
            activity.tabBar.showErrorResWithRetry(R.string.public_error_network_tips, true);
            return;
        }
        // initAdapters runs only after the background step has replaced the restaurant object.
        if (restaurantFetched) {
            activity.initAdapters();
        }
        if (TextUtils.isEmpty(contributor)) {
            // The header is removed in both branches before it is added again, so it never appears
            // twice.
            activity.dishList.removeHeaderView(activity.contributorView);
        } else {
            activity.dishList.removeHeaderView(activity.contributorView);
            TextView contributorText = (TextView) activity.contributorView.findViewById(R.id.dish_correct_contributor_text);
            contributorText.setText(DishChooserController.highlightText(activity, activity.activity.getString(R.string.dish_correct_contributor_text, contributor), contributor));
            activity.dishList.addHeaderView(activity.contributorView);
        }
        if (allDishResultBean.getTablist() == null || allDishResultBean.getTablist().isEmpty()) {
            // With no tabs, a fixed label replaces the dish count.
            activity.dishNumText.setText("热门推荐");
        } else {
            // The count is the size of the dish list, not of the tab list.
            activity.dishNumText.setText(activity.activity.getString(R.string.dish_list_dishes_num, allDishResultBean.getDishlist().size()));
        }
        // title holds the phone string. PhoneTouchListener later dials from it.
        activity.title = allDishResultBean.getPhone();
        if (!TextUtils.isEmpty(activity.title)) {
            activity.phoneIcon.setVisibility(View.VISIBLE);
            activity.phoneIcon.setOnTouchListener(new PhoneTouchListener(this));
        }
        // Fills dishIds and the id-to-dish map. A repeated id leaves the map holding the later
        // dish.
        for (DishBean item : allDishResultBean.getDishlist()) {
            activity.dishIds.add(Long.valueOf(item.getId()));
            activity.dishById.put(item.getId(), item);
        }
        // Without tabs, the category bar, tabs and sift views are hidden. The dashed line copies
        // the category container's visibility, so it is hidden too.
        if (allDishResultBean.getTablist() == null || allDishResultBean.getTablist().isEmpty()) {
            activity.categoryContainer.setVisibility(View.GONE);
            activity.dashedLine.setVisibility(activity.categoryContainer.getVisibility());
            // The index and the all-dish view keep their layout space while hidden.
            activity.dishAdapter.setIndexVisibility(View.INVISIBLE);
            activity.findView(R.id.dish_list_chooser_tabs_layout).setVisibility(View.GONE);
            activity.findView(R.id.dishes_chooser_sifts).setVisibility(View.GONE);
            activity.allDishView.setVisibility(View.INVISIBLE);
            // tabIndex -1 stands for no tab selected before the list is refreshed.
            activity.tabIndex = -1;
            activity.refreshDishList();
        } else {
            DishChooserController.initTabs(activity, allDishResultBean.getTablist());
            DishChooserController.initTabViews(activity);
        }
        // The adapter is reset in both the tab and no-tab cases.
        activity.dishList.resetAdapter((ListAdapter) activity.dishAdapter);
        // A new membership entrance is built for the current restaurant. It tracks events with the
        // "allmenu_" prefix.
        activity.resultHandler = new MembershipEntrance(activity.activity, activity.restaurant);
        activity.resultHandler.setEventPrefix("allmenu_");
        activity.resultHandler.bind(activity.findView(R.id.dish_list_chooser_membership_entrance));
        // The tab bar also carries the loading and error state. Hiding it here reveals the loaded
        // menu.
        activity.tabBar.hide();
    }
}
