/*
 * Reads the saved "dish_template" preference on a background thread, then on the UI thread parses
 * it into activity.templateResult. It picks the template whose id matches the restaurant's
 * template and builds the list adapter from it. The adapter shares the activity's orderedDishes
 * list and handler, so dish messages come back to the activity.
 */
package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.parser.DishTemplateParser;
import com.belvodex.menu.beans.DishTemplateResultBean;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.common.task.BaseAsyncTask;
import com.belvodex.menu.ui.adapters.PreOrderDishAdapter;

import org.json.JSONException;

final class DishTemplateLoadTask extends BaseAsyncTask {
    final PreOrderDetailActivity activity;
    DishTemplateLoadTask(PreOrderDetailActivity activity) {
        
        this.activity = activity;
        
    }
    @Override
    protected Object doInBackground(final Object[] params) {
        return ServiceLocator.getDataService(activity.getBaseContext()).getPreference("dish_template");
    }

    @Override
    protected void onPostExecute(Object result) {
        // A null preference skips parsing, and the list gets no adapter.
        if (result != null) {
            try {
                activity.templateResult = new DishTemplateParser().parseTemplate((String) result);
                for (DishTemplateResultBean.RestaurantTemplateInfo templateInfo : activity.templateResult.getTemplateinfo()) {

                    // Only the first entry with a matching id is used. With no match, no adapter
                    // is set.
                    if (templateInfo.getId().equals(activity.restaurant.getTemplate())) {


                        activity.adapter = new PreOrderDishAdapter(activity.getBaseContext(), activity.orderedDishes, templateInfo, activity.handler);
                        activity.listView.setAdapter(activity.adapter);
                        break;
                    }
                }
            } catch (JSONException e) {
                // A parse failure is only printed, and the list stays without an adapter.
                e.printStackTrace();
            }
        }
    }

}
