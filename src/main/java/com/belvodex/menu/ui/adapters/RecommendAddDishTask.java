/*
 * Fills an add slot in the dish list with a recommended dish fetched in the background. The dish
 * sent to the service is the entry after the slot. On success, the first returned dish is copied
 * into the slot's own entry, the row and listener are refreshed, and the dish count of the slot's
 * classify goes up by one. On failure the slot is removed, either at once or after an error text
 * has shown for 3 seconds. The panel is locked in onPreExecute and unlocked first thing in
 * onPostExecute, whatever the result.
 */
package com.belvodex.menu.ui.adapters;

import android.os.AsyncTask;

import com.belvodex.menu.Application;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.DishBean;
import com.belvodex.menu.beans.QuickMenuBean;
import com.belvodex.menu.business.OrderDataHelper;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.common.ServiceLocator;

public final class RecommendAddDishTask
  extends AsyncTask
{
  private DishBean dish;
  int position;
  final DishAdapter requestQuickMenu;
  int classifyIndex;
  int dishIndex;
  
  public RecommendAddDishTask(DishAdapter adapter, int position, int classifyIndex, int dishIndex)
  {
    this.requestQuickMenu = adapter;
    this.position = position;
    this.classifyIndex = classifyIndex;
    this.dishIndex = dishIndex;
    // Reads the entry after the slot, so position + 1 must be a valid index into dishes.
    dish = ((DishBean)requestQuickMenu.dishes.get(this.position + 1));
    
    requestQuickMenu.panelOpen = true;
  }
  
  private QuickMenuBean fetchRecommendedDish()
  {
    QuickMenuBean menu = null;
    try
    {
      menu = ServiceLocator.getFileService().addDishToQuickMenu(
          Application.getReservation(),dish, requestQuickMenu.menu);
    } catch (Exception e) {}
    return menu;
  }
  
  protected final Object doInBackground(Object... params)
  {
    return fetchRecommendedDish();
  }
  
  protected final void onPostExecute(Object result)
  {
    QuickMenuBean quickMenu = (QuickMenuBean)result;
    requestQuickMenu.unlockPanel();
    // A null result, a non-zero status or an empty dish list all count as failure.
    if ((quickMenu == null) || (quickMenu.getStatus() != 0) || (quickMenu.getDishAllList().size() <= 0))
    {
      EventTracker.trackEvent(requestQuickMenu.context, "recommend_add_dish_in", "2");
      DishViewHolder holder = requestQuickMenu.findHolderByPosition(position);
      if (holder != null)
      {
        // Status 1 removes the slot at once and shows the no-data message instead of the network
        // error.
        if ((quickMenu != null) && (quickMenu.getStatus() == 1))
        {     
          DishAdapter.removeAddSlot(requestQuickMenu, position, classifyIndex, dishIndex);
          requestQuickMenu.panelCallback.showResMessage(R.string.quick_menu_nodata);
          return;
        }
        holder.errorText.setText(R.string.public_error_network_tips);
        // The error text stays for 3 seconds, then the runnable removes the slot.
        holder.errorText.postDelayed(new RecommendAddRetryRunnable(this), 3000L);
        return;
      }
      DishAdapter.removeAddSlot(requestQuickMenu, position, classifyIndex, dishIndex);
      return;
    }
    EventTracker.trackEvent(requestQuickMenu.context, "recommend_add_dish_in", "1");
    
    
    DishBean rcmDish = quickMenu.getDishlist().get(0).getDishesinfos().get(0);
    DishBean currentDish = requestQuickMenu.dishes.get(position);
    OrderDataHelper.copyDish(rcmDish, currentDish);
    currentDish.setCount(1);
   
    DishViewHolder holder = requestQuickMenu.findHolderByPosition(position);
    if (holder != null) {
      DishAdapter.refreshHolder(requestQuickMenu, holder);
    }
    if (requestQuickMenu.listener != null) {
      requestQuickMenu.listener.refresh();
    }
    requestQuickMenu.panelOpen = false;
    // Raises the dish count of classify classifyIndex, then redraws the templates from the updated
    // dish list.
    QuickMenuBean.DishClassify dishClassify = requestQuickMenu.menu.getDishlist().get(classifyIndex);
    dishClassify.setDishesCount(dishClassify.getDishesCount() + 1);
    requestQuickMenu.dishCallback.showTemplates(requestQuickMenu.menu.getDishlist());
  }
  
  protected final void onPreExecute()
  {
    super.onPreExecute();
    requestQuickMenu.panelCallback.hideAlert();

    requestQuickMenu.lockPanel();
    
    EventTracker.trackEvent(requestQuickMenu.context, "recommend_add_dish");
  }
}
