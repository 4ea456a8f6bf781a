/*
 * Requests order tips for the activity's dishes in the background. onPreExecute shows loading, and
 * doInBackground sends trimmed dish copies with two string parameters and the average price.
 * onPostExecute either shows the default error or stores and displays the tips.
 */
package com.belvodex.menu.ui.activitys;

import android.os.AsyncTask;

import com.belvodex.menu.beans.DishBean;
import com.belvodex.menu.beans.OrderTipsBean;
import com.belvodex.menu.common.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

final class OrderTipsTask extends AsyncTask
{
  final OrderTipsActivity activity;

  OrderTipsTask(OrderTipsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  protected final Object doInBackground(Object[] objects)
  {
    String[] params = (String[])objects;
    List<DishBean> dishList = new ArrayList<DishBean>();
    // Each copy keeps only name, class and food material, so no other dish field is sent. With no
    // dishes, an empty list is sent.
    if ((this.activity.dishes != null) && (this.activity.dishes.size() > 0))
    {
      for (DishBean dish : this.activity.dishes)
      {
        DishBean dishBean = new DishBean();
        dishBean.setDishesname(dish.getDishesname());
        dishBean.setClassshow(dish.getClassshow());
        dishBean.setFoodmaterial(dish.getFoodmaterial());
        dishList.add(dishBean);
      }
    }
    // params must hold at least two strings; fewer throw ArrayIndexOutOfBoundsException in the
    // background.
    return ServiceLocator.getDishService().getOrderTips(dishList, params[0], params[1], 
    		this.activity.averagePrice);
  }

  @Override
  protected final void onPostExecute(Object object)
  {
      OrderTipsBean tipsBean = (OrderTipsBean)object;
      // Status 0 is the only success; a null bean or any other status shows the default error.
      if ((tipsBean == null) || (tipsBean.getStatus() != 0))
        this.activity.tipsView.showDefaultError(true);
      else
      {
        this.activity.tipsBean = tipsBean;
        this.activity.tipsView.hide();
        OrderTipsActivity.showTips(this.activity, tipsBean);
      }
  }

  @Override
  protected final void onPreExecute()
  {
    this.activity.tipsView.showDefaultLoading();
  }
}
