/*
 * Background task that loads or updates the quick menu for QuickMenuController and applies the
 * result to the controller's views. onPreExecute hides alerts, locks the controller, may log an
 * event and may start the refresh animation. doInBackground picks a file-service call by
 * owner.refreshState. onPostExecute stops the animation, branches on the bean's status and clears
 * isLocked at the end. The task reads and writes controller fields directly (restaurant, menu,
 * needRefresh, isLocked, lastClickTime), so those fields are shared with the controller.
 */
package com.belvodex.menu.ui.activitys;

import android.view.View;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import com.belvodex.menu.Application;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.QuickMenuBean;
import com.belvodex.menu.beans.RestaurantBean;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.common.ServiceLocator;

import java.util.Calendar;

final class QuickMenuLoadTask extends AsyncTask {
    final QuickMenuController owner;
    /**
     * Prefix for tracked event names such as keyword + "_in"; getKeyword also returns it.
     */
    private String keyword;
    /**
     * Read only in onPreExecute, where it selects event code "3".
     */
    private boolean refresh;

    public QuickMenuLoadTask(QuickMenuController owner,
	    String keyword, boolean refresh) {
	this.owner = owner;
	this.keyword = keyword;
	this.refresh = refresh;
    }

    private QuickMenuBean loadData() {
	// Start time for the 300 ms minimum below, stored on the owner.
	this.owner.lastClickTime = Calendar.getInstance().getTimeInMillis();
	QuickMenuBean bean = null;
	try {
	    // A restaurant with no city name, opened from a push message of type 25, is re-read from
	    // the cache by the message's restaurant and city ids. If it still has no city name, null
	    // is returned, which onPostExecute treats as a load failure.
	    if (TextUtils.isEmpty(owner.restaurant.getCtname())
		    && (owner.pushMessage != null)
		    && (owner.pushMessage.getMessagetype() == 25)) {
		owner.restaurant = ServiceLocator.getCacheService().getRestaurant(
			owner.pushMessage.getRestaurantid(),
			owner.pushMessage.getCityid());
		if ((owner.restaurant != null)
			&& (!(TextUtils.isEmpty(owner.restaurant.getCtname()))))
		    Application.setReservation(owner.restaurant);
		else
		    return bean;
	    }
	    // refreshState 0 loads the menu, and a status-0 bean also saves this restaurant through
	    // the address service. 1 updates the current menu with no cart, and 2 updates it with the
	    // application cart. Any other value leaves bean null.
	    if (owner.refreshState == 0) {
		bean = ServiceLocator.getFileService().getQuickMenu(
			owner.restaurant);
		if ((bean != null)
			&& (bean.getStatus() == 0)) {
		    ServiceLocator.getAddressService(owner.activity)
			    .saveRestaurants(
				    new RestaurantBean[] { owner.restaurant },
				    owner.restaurantIdText);
		}
	    } else if (owner.refreshState == 1) {
		bean = ServiceLocator.getFileService().updateQuickMenu(
			owner.restaurant, owner.menu, null);
	    } else if (owner.refreshState == 2) {
		bean = ServiceLocator.getFileService().updateQuickMenu(
			owner.restaurant, owner.menu, Application.getCart());
	    }
	} catch (Exception e) {
	    // After an exception, bean keeps its last assignment: null if the load call threw, and the
	    // loaded bean if only the save threw.
	    Log.e("QuickMenuLoadTask", "failed to load quick menu", e);
	}
	String loadTimeLog = "load data time = "
		+ (Calendar.getInstance().getTimeInMillis() - owner.lastClickTime);
	long l = Calendar.getInstance().getTimeInMillis()
		- owner.lastClickTime;
	// keep the loading indicator visible for at least 300 ms
	if (300L > l)
	    try {
		// Example: a load that took 120 ms sleeps 180 ms, so the result is not delivered sooner
		// than 300 ms after the start.
		Thread.sleep(300L - l);
	    } catch (Exception e) {
	    }
	String createTimeLog = "create view time = "
		+ (Calendar.getInstance().getTimeInMillis() - owner.lastClickTime);

	return bean;
    }

    public final String getKeyword() {
	return this.keyword;
    }

    protected final Object doInBackground(Object[] params) {
	return loadData();
    }

    /**
     * Branches on the status: null means failure, 1 means no data, 2 means network error, and
     * every other status applies the menu.
     */
    protected final void onPostExecute(Object result) {
	QuickMenuBean bean = (QuickMenuBean) result;
	this.owner.changeBtnAnimView.clearAnimation();
	this.owner.changeBtnAnimView.setVisibility(View.GONE);
	if (bean != null) {
	    if (bean.getStatus() == 1) {
		// Status 1 shows the no-data message only while needRefresh is set; otherwise nothing
		// visible changes.
		if (owner.needRefresh)
		    owner.loadingHelper.showErrorRes(R.string.quick_nodata_text);
	    } else if (bean.getStatus() == 2) {
		// Status 2 uses the loading helper while needRefresh is set; otherwise it logs "2" and
		// shows a network alert.
		if (owner.needRefresh) {
		    owner.loadingHelper.showDefaultError(false);
		} else {
		    EventTracker.trackEvent(owner.activity,
			    this.keyword + "_in", "2");
		    owner.alertView
			    .showResMessage(R.string.public_error_network_tips);
		}
	    } else {
		// Any status other than 1 or 2 applies the menu: it hides the loading view, gives the menu
		// to the adapter, shows the change and next buttons and updates the title.
		owner.loadingHelper.hide();
		owner.menu = bean;

		owner.dishAdapter.setMenu(owner.menu);
		owner.changeBtn.setVisibility(View.VISIBLE);
		owner.nextButton.setVisibility(View.VISIBLE);

		owner.updateTitle();
		// Without needRefresh it plays sound 6 and logs "1". With needRefresh it stores the
		// recommends in savedPeopleCounts and builds the templates from the dish list.
		if (!owner.needRefresh) {
		    owner.soundPlayer.playSound(6);

		    EventTracker.trackEvent(owner.activity, this.keyword
			    + "_in", "1");
		} else {
		    owner.savedPeopleCounts = owner.menu.getRecommends();
		    owner.showTemplates(owner.menu.getDishlist());
		}

		owner.dishAdapter.refreshCart();
		// Cleared after a menu is applied, so later failures take the alert-based paths.
		owner.needRefresh = false;
		// Status 3 shows the server message, then copies each count in dishCountEdits onto the
		// dish classify at the same index, so there must be at least as many edits as classifies.
		// An empty or non-numeric field counts as 0. Example: fields "2" and "x" set the counts to
		// 2 and 0 wherever these differ.
		if (bean.getStatus() == 3) {
		    owner.alertView.showMessage(bean
			    .getStatusmsg(), null, null);
		    int i = 0;
		    for (QuickMenuBean.DishClassify classify : owner.menu
			    .getDishlist()) {
			EditText countEdit = (EditText) owner.dishCountEdits
				.get(i);
			int j = 0;
			try {
			    j = Integer.valueOf(countEdit.getText()
				    .toString());
			} catch (Exception e) {
			}
			if (j != classify.getDishesCount())
			    classify.setDishesCount(j);
			i++;
		    }
		}
	    }
	} else {
	    // A null bean gives a retryable error. With needRefresh the owner becomes the retry
	    // callback of the loading view; otherwise "2" is logged and an alert is shown with the
	    // owner as its action.
	    if (owner.needRefresh) {
		owner.loadingHelper.setRetryCallback(owner);
		owner.loadingHelper.showDefaultError(true);
	    } else {
		EventTracker.trackEvent(owner.activity, this.keyword + "_in",
			"2");
		owner.alertView
			.showResMessageWithAction(R.string.public_error_network_tips, owner);
	    }
	}
	// Releases the lock that onPreExecute set.
	owner.isLocked = false;
    }

    protected final void onPreExecute() {
	super.onPreExecute();
	this.owner.alertView.hideAlert();
	this.owner.isLocked = true;
	// Logs only for a non-null keyword, and skips "recommend_change_0" unless refresh is set. A
	// refresh logs keyword + "_in" with "3"; otherwise the bare keyword is logged.
	if ((this.keyword != null)
		&& (!("recommend_change_0".equals(this.keyword))
			|| this.refresh))
	    if (this.refresh)
		EventTracker.trackEvent(this.owner.activity, this.keyword
			+ "_in", "3");
	    else
		EventTracker.trackEvent(this.owner.activity, this.keyword);
	// Only refreshState 2 shows and starts the spinner; onPostExecute hides it on every result.
	if (this.owner.refreshState == 2) {
	    this.owner.changeBtnAnimView.setVisibility(View.VISIBLE);
	    this.owner.changeBtnAnimView.startAnimation(this.owner
		    .refreshAnim);
	}
    }
}
