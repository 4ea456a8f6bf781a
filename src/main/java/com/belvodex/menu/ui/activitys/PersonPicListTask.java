/*
 * Shows up to five of the current user's dish photos as thumbnails in the person center, with the
 * total photo count in the heading. doInBackground reads the dish list and the count from the menu
 * service. onPostExecute rebuilds the thumbnail row, loading each image from its local path
 * through BitmapLoader, or else downloading its URL through ImageLoader.
 */
package com.belvodex.menu.ui.activitys;

import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belvodex.menu.Application;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.OrderDishBean;
import com.belvodex.menu.business.imageloader.ImageLoader;
import com.belvodex.menu.common.BitmapLoader;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.common.task.BaseAsyncTask;

import java.util.List;

public final class PersonPicListTask extends BaseAsyncTask<Void, Void, List<OrderDishBean>> {

    final PersonCenterActivity activity;
    /**
     * Written in doInBackground and shown in the heading; it can exceed the five thumbnails, e.g.
     * 12 photos show five images and "(12)".
     */
    private int picCount;

    public PersonPicListTask(PersonCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<OrderDishBean> doInBackground(Void... params) {
        List<OrderDishBean> dishesList = ServiceLocator.getMenuService(activity.getBaseContext()).getDishesByCode(
                Application.getCurrentUser().getUserid());
        picCount = ServiceLocator.getMenuService(activity.getBaseContext()).countOrderDishes(
                Application.getCurrentUser().getUserid());
        return dishesList;
    }

    @Override
    protected void onPostExecute(List<OrderDishBean> result) {

        LinearLayout layout = (LinearLayout) activity.findViewById(R.id.person_center_pic_layout);
        if (result != null && result.size() > 0) {
            activity.findViewById(R.id.person_center_pic_nodata).setVisibility(View.GONE);
            layout.setVisibility(View.VISIBLE);
            // Clears thumbnails from an earlier run, so a reload through PicChangeObserver does
            // not append a second set.
            layout.removeAllViews();
            int picWidth = activity.getResources().getDimensionPixelOffset(R.dimen.person_center_image_width);
            // Square thumbnails; this one params object is shared by every ImageView in the row.
            LinearLayout.LayoutParams picLayout = new LinearLayout.LayoutParams(picWidth, picWidth);
            picLayout.leftMargin = activity.getResources().getDimensionPixelOffset(R.dimen.person_center_image_margin);
            final int pics = 5;
            OrderDishBean dish;
            String path;
            String imageUrl;

            for (int index = 0; index < pics && index < result.size(); index++) {

                dish = result.get(index);
                path = dish.getImage_path();
                imageUrl = dish.getImage_url();
                ImageView imageView = new ImageView(activity.getBaseContext());
                imageView.setLayoutParams(picLayout);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // The placeholder stays when a dish has neither a path nor a usable URL, and until
                // a load delivers a bitmap.
                imageView.setImageResource(R.drawable.fq_camera_item_bg);
                layout.addView(imageView);
                // A local path wins over a URL; the URL is downloaded only when external storage
                // reports "mounted".
                if (!TextUtils.isEmpty(path)) {
                    BitmapLoader.getInstance(activity.getBaseContext()).load(imageView, path,
                            new PicListImageCallback(this));
                } else if (!TextUtils.isEmpty(imageUrl) && "mounted".equals(Environment.getExternalStorageState())) {
                    final ImageLoader oauthImageLoader = new ImageLoader();
                    // The dish id goes with the request; PicDownloadCallback posts the result back
                    // through the activity's handler.
                    oauthImageLoader.enqueue(imageUrl, new PicDownloadCallback(this, imageView), dish.getId());
                }
            }
            activity.picText.setText(activity.getString(R.string.person_center_pic_text, "(" + picCount + ")"));
        } else {
            // Null or empty lists show the no-data view and hide the row, and the heading is left
            // as it was.
            activity.findViewById(R.id.person_center_pic_nodata).setVisibility(View.VISIBLE);
            layout.setVisibility(View.GONE);
        }
    }

}
