/*
 * Fetches one dish's details and comments for the current reservation, then fills the dish detail
 * screen on the main thread. onPreExecute shows the loading view and the comment progress bar. The
 * background call passes the reservation and dish ids with the fixed arguments 1 and 20.
 * onPostExecute then takes one of three paths depending on the returned status. On success each
 * optional field is shown when non-empty and hidden otherwise, and each path tracks an event with
 * its own code whenever the activity has an action key.
 */
package com.belvodex.menu.ui.activitys;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvodex.menu.Application;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.CommentInfo;
import com.belvodex.menu.beans.DishDetailList;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.common.task.BaseAsyncTask;

import java.util.Iterator;

final class DishDetailTask extends BaseAsyncTask {
    final DishDetailActivity activity;

    public DishDetailTask(DishDetailActivity activity) {
        this.activity = activity;
    }     

    @Override
    protected Object doInBackground(Object[] params) {
        // The reservation and the activity's dish must already be set, because both ids are read
        // here off the main thread.
        return ServiceLocator.getSyncService().getDishDetails(String
                .valueOf(Application.getReservation().getId()), String
                .valueOf(activity.dish.getId()), String.valueOf(1),
                String.valueOf(20));
    }

    @Override
    protected void onPreExecute() {
        activity.loadingView.showLoading("小番去找这道菜的信息了，请稍等");
        activity.commentsProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPostExecute(Object result) {
        DishDetailList dishDetailList = (DishDetailList) result;
        // Status "0" fills the screen and status "1" shows the error view. Anything else,
        // including a null result, also shows the error view and hides the comment progress and title.
        if (dishDetailList != null
                && "0".equals(dishDetailList.getStatus())) {
            // Hiding the loading view reveals the content that the steps below fill in.
            activity.loadingView.hide();
            if (activity.actionKey != null) {
                // This path tracks code 1, the status-1 path tracks 3 and every other outcome
                // tracks 2.
                EventTracker.trackEvent(activity, activity.actionKey, activity.dish.getId()+"","1");
            }
            activity.commentsProgressBar.setVisibility(View.GONE);
            activity.commentsTitleLayout.setVisibility(View.VISIBLE);
            // Each comment gets its own inflated row, appended to commentsLayout; rows are only
            // added here and never cleared.
            Iterator<CommentInfo> it = dishDetailList
                    .getCommentlist().iterator();
            while (it.hasNext()) {
                CommentInfo commend = (CommentInfo) it.next();
                LayoutInflater inflate = LayoutInflater.from(activity);
                // Inflating with a null parent drops the XML root's layout params, so the row
                // takes its size from lp below.
                RelativeLayout view = (RelativeLayout) inflate.inflate(
                        R.layout.dish_comment_itemview, null);

                TextView coment = (TextView) view
                        .findViewById(R.id.dish_comments_content);
                TextView fromUser = (TextView) view
                        .findViewById(R.id.dish_comments_fromuser);
                coment.setText(commend.getComment());
                fromUser.setText(commend.getNickname());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                // The 5dp gap between rows is converted to pixels for the screen density.
                lp.bottomMargin = com.dortefen.android.lib.util.device.DeviceInfo.dipToPx(activity, 5);
                activity.commentsLayout.addView(view, lp);
            }

            // TextUtils.isEmpty treats null and an empty string alike, so a field that is missing
            // hides its views just as a blank one does.
            if (!TextUtils.isEmpty(dishDetailList.getHeatstar())) {
                activity.heatStarText.setText("减肥指数");
                // Any non-empty heat star value must parse as an integer, because parseInt is
                // applied to it without a check.
                activity.heatStars
                        .setRating(Integer.parseInt(dishDetailList.getHeatstar()));
            } else {
                activity.heatStarText.setVisibility(View.GONE);
                activity.heatStars.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(dishDetailList.getHeat())) {
                // The heat value sits inside a fixed label that ends with a per-100g calorie unit.
                activity.heatText.setText("热量是" + dishDetailList.getHeat()
                        + "大卡/100g");
            } else {
                activity.heatText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(dishDetailList.getHeatdesc())) {
                activity.heatDescriptionText.setText(dishDetailList
                        .getHeatdesc());
            } else {
                activity.heatDescriptionText.setVisibility(View.GONE);
            }
            // 加载热量描述图标
            if (!TextUtils.isEmpty(dishDetailList.getHeatdescicon())) {
                activity.heatIcon
                        .setVisibility(View.VISIBLE);
                // The icon is made visible first, and DishImageCallback sets its bitmap once
                // loadImage delivers it.
                activity.loadImage(
                        activity.heatIcon,
                        dishDetailList.getHeatdescicon(), new DishImageCallback(this));
            } else {
                activity.heatIcon.setVisibility(View.GONE);
            }
            // The heat section hides only when all three of heat description, heat and heat star
            // are empty; an icon alone does not keep it visible.
            if (TextUtils.isEmpty(dishDetailList.getHeatdesc())
                    && TextUtils.isEmpty(dishDetailList.getHeat())
                    && TextUtils.isEmpty(dishDetailList.getHeatstar())) {
                activity.heatLayout.setVisibility(View.GONE);
            } else {
                activity.heatLayout.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(dishDetailList.getDiscription())) {
                activity.descriptionLayout.setVisibility(View.GONE);
            } else {
                activity.descriptionLayout
                        .setVisibility(View.VISIBLE);
                activity.desText.setText(dishDetailList
                        .getDiscription());
            }
            // The material, category and taste lines each format a string resource with their
            // field as the argument, and an empty field hides its line.
            if (TextUtils.isEmpty(dishDetailList.getMainmaterial())) {
                activity.mainMaterialText.setVisibility(View.GONE);
            } else {
                activity.mainMaterialText.setText(activity
                        .getString(R.string.dish_detail_foodmaterial,
                                dishDetailList.getMainmaterial()));
            }
            if (!TextUtils.isEmpty(dishDetailList
                    .getAuxiliarymaterial())) {
                activity.fuMaterialText.setText(activity
                        .getString(R.string.dish_detail_fu,
                                dishDetailList
                                        .getAuxiliarymaterial()));
            } else {
                activity.fuMaterialText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(dishDetailList.getCategoryname())) {
                activity.labelText.setText(activity.getString(R.string.dish_detail_type,
                        dishDetailList.getCategoryname()));
            } else {
                activity.labelText.setVisibility(View.GONE);

            }
            if (!TextUtils.isEmpty(dishDetailList.getTaste())) {
                activity.tasteText.setText(activity.getString(R.string.dish_detail_tast,
                        dishDetailList.getTaste()));
            } else {
                activity.tasteText.setVisibility(View.GONE);
            }
        }else if(dishDetailList!=null&&"1".equals(dishDetailList.getStatus())){
            // This branch and the last one switch the loading view to its error state.
            activity.loadingView.showDefaultError(true);
            activity.commentsProgressBar.setVisibility(View.GONE);
            activity.commentsTitleLayout.setVisibility(View.GONE);
            if (activity.actionKey != null) {
                EventTracker.trackEvent(activity, activity.actionKey, activity.dish.getId()+"","3");
            }
        }else{
            // Reached for a null result or for any status other than 0 and 1.
            activity.loadingView.showDefaultError(true);
            activity.commentsProgressBar.setVisibility(View.GONE);
            activity.commentsTitleLayout.setVisibility(View.GONE);
            if (activity.actionKey != null) {
                EventTracker.trackEvent(activity, activity.actionKey, activity.dish.getId()+"","2");
            }
        }
    }
}
