/*
 * Loads one page of dishes of a single dish class for AddOtherDishActivity and adds them to that
 * activity's grouped list. The background step requests the page from the order service. The UI
 * step reads and updates the activity's paging fields (currentPage, hasMore, firstLoad), its group
 * lists and its loading view. Each run loads only the page named by activity.currentPage, so pages
 * arrive in order only if runs are started one after another.
 */
package com.belvodex.menu.ui.activitys;

import android.os.AsyncTask;

import com.belvodex.menu.Application;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.AllDishClassBean;
import com.belvodex.menu.beans.DishBean;
import com.belvodex.menu.beans.PagingDishListBean;
import com.belvodex.menu.common.ServiceLocator;
import com.dortefen.android.lib.util.commons.ServiceException;
import com.dortefen.appcommons.exception.ResponseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Input parameters are ignored; everything the request needs is read from the activity.
 */
final class AddOtherDishLoadTask extends AsyncTask<Object, Integer, PagingDishListBean> {
    /**
     * The activity supplies the request parameters and receives the results; the task writes
     * straight into its fields.
     */
    final AddOtherDishActivity activity;

    AddOtherDishLoadTask(AddOtherDishActivity activity) {
        this.activity = activity;
    }

    private PagingDishListBean loadDishPage() {
        try {
            String geohash = Application.getAppServices().getLocationInfo().getCityId();
            // Requests 20 dishes per page. The city id from the location info is sent as the
            // second argument. otherDishId and currentPage are sent as strings.
            return ServiceLocator.getOrderService().getPagedDishes(this.activity.restaurant.getId(), geohash, String.valueOf(this.activity.otherDishId), String.valueOf(this.activity.currentPage), String.valueOf(20), this.activity.restaurant.getTemplate());
        } catch (ResponseException e) {
            e.printStackTrace();
        } catch (ServiceException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Any request or I/O failure is printed and turned into null, which onPostExecute treats
        // as a load error.
        return null;
    }

    protected PagingDishListBean doInBackground(Object... params) {
        return loadDishPage();
    }

    protected void onPreExecute() {
        super.onPreExecute();
        // The full-screen loading message is shown only on the first load; later pages rely on the
        // list footer.
        if (this.activity.firstLoad) {
            this.activity.loadingView.showLoading(this.activity.getString(R.string.dish_list_chooser_loading));
        }
    }

    protected void onPostExecute(PagingDishListBean result) {
        this.activity.dishListView.completeFooterLoading();
        // A null result and status 2 are both handled as failure. The retry error is shown only if
        // nothing has been loaded yet.
        if (result == null || result.getStatus() == 2) {
            if (this.activity.firstLoad) {
                this.activity.loadingView.showErrorResWithRetry(R.string.dish_list_chooser_loading_failed, true);
            }
        } else if (result.getStatus() == 0) {
            if (this.activity.firstLoad) {
                this.activity.loadingView.hide();
            }
            // resetDishGroups runs before the new page is merged into dishGroups.
            AddOtherDishActivity.resetDishGroups(this.activity);
            List<DishBean> dishes = result.getDishesinfolist();
            this.activity.dishesNumView.setText(this.activity.getString(R.string.dish_list_add_num, result.getDishesnum(), this.activity.otherDishName));
            this.activity.hasMore = !result.isIflastpage();
            if (this.activity.hasMore) {
                this.activity.dishListView.setFooterEnabled(true);
                AddOtherDishActivity addOtherDishActivity = this.activity;
                // The page counter advances only when another page exists. The next run then asks
                // for the following page.
                addOtherDishActivity.currentPage = addOtherDishActivity.currentPage + 1;
            } else {
                this.activity.dishListView.setFooterEnabled(false);
            }
            if (dishes != null && dishes.size() > 0) {
                // continue the last group when the new page starts with the same dish class
                List<DishBean> lastGroup = null;
                if (this.activity.dishGroups.size() > 0) {
                    List<DishBean> list = (List) this.activity.dishGroups.get(this.activity.dishGroups.size() - 1);
                    // Worked example: the last group starts with class 5 and the new page has
                    // classes [5, 5, 7]. The two class-5 dishes join that group, and class 7 opens
                    // a new group and a new class entry.
                    if (list.size() > 0 && ((DishBean) list.get(0)).getDishclassifyid() == ((DishBean) dishes.get(0)).getDishclassifyid()) {
                        this.activity.lastId = ((DishBean) list.get(0)).getDishclassifyid();
                        lastGroup = list;
                    }
                }
                for (int i = 0; i < dishes.size(); i++) {
                    DishBean bean = (DishBean) dishes.get(i);
                    // A new group and a matching AllDishClassBean are created each time the class
                    // id differs from lastId. This keeps dishGroups and allDishClasses the same
                    // length.
                    if (bean.getDishclassifyid() != this.activity.lastId) {
                        this.activity.lastId = bean.getDishclassifyid();
                        lastGroup = new ArrayList<>();
                        this.activity.dishGroups.add(lastGroup);
                        AllDishClassBean clazz = new AllDishClassBean();
                        clazz.setName(bean.getDishclassifyname());
                        this.activity.allDishClasses.add(clazz);
                    }
                    lastGroup.add(bean);
                }
                this.activity.dishAdapter.notifyDataSetChanged();
            }
        } else if (result.getStatus() == 1 && this.activity.firstLoad) {
            this.activity.loadingView.showErrorRes(R.string.dish_add_nodata);
        }
    }
}
