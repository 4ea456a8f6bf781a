/*
 * Submit handler for adding a restaurant. With a non-empty name it runs RestaurantSubmitTask on
 * the background executor, shows a success toast at once, and two seconds later runs
 * RestaurantOcrResultTask, which returns the name as the activity's result. With an empty name it
 * only shows a prompt toast.
 */
package com.belvodex.menu.ui.activitys;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.belvodex.menu.R;
import com.belvodex.menu.common.EventTracker;
import com.dortefen.android.lib.util.commons.BackgroundExecutor;
import com.dortefen.android.lib.util.commons.ToastUtils;

final class RestaurantAddSubmitListener implements View.OnClickListener {
    final RestaurantAddActivity activity;

    RestaurantAddSubmitListener(RestaurantAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Logged on every click, before the name is checked.
        EventTracker.trackEvent(activity.getBaseContext(),
                "ocr_restaurant_emptysubmit");
        EditText nameText = (EditText) activity.findViewById(R.id.restaurant_add_name_edit);
        EditText otherText = (EditText) activity.findViewById(R.id.restaurant_add_other_edit);
        String name = nameText.getText().toString();
        String other = otherText.getText().toString();
        if (!TextUtils.isEmpty(name)) {
            BackgroundExecutor.getInstance().execute(new RestaurantSubmitTask(this, name, other));
            // Shown without waiting for the background task.
            ToastUtils.showToast(activity.getBaseContext(), "提交成功");
            // Posted on the name field's handler with a 2000 ms delay.
            nameText.postDelayed(new RestaurantOcrResultTask(this, name), 2000L);
        } else {
            ToastUtils.showToast(activity, "你还没填写餐馆名称呐");
        }
    }
}
