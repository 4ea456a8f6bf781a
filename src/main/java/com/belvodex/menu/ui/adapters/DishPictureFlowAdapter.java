/*
 * Page adapter for a dish's pictures shown in a ViewFlow, built on the image-cache list adapter.
 * Remote http paths go through the base class loader, whose bindImage status selects a failed,
 * loading or loaded look; local paths are decoded directly in getView. onImageLoaded finds the
 * visible child whose holder matches the loaded index, sets the bitmap or the failure drawable,
 * and logs a tracking event either way. adjustImageLayout chooses between top-aligned placement
 * below offsetY and centred placement, and setScrolling reapplies it to each child.
 */
package com.belvodex.menu.ui.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.belvodex.menu.R;
import com.belvodex.menu.beans.DishPictureBean;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.ui.views.ViewFlow;
import com.dortefen.android.lib.util.device.DeviceInfo;
import com.dortefen.android.lib.util.image.BitmapUtils;
import com.dortefen.appcommons.imagecache.ImageListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜品的图片管理适配器
 */
public final class DishPictureFlowAdapter extends ImageListAdapter<DishPictureBean> // $codepro.audit.disable
{
    private ViewFlow flowView;

    private List<DishPictureBean> pictures = new ArrayList<DishPictureBean>();

    private LayoutInflater inflater;

    private int screenWidth;

    private int screenHeight;

    private boolean isTablet;

    private Drawable loadingDrawable;

    private Drawable failedDrawable;

    private boolean isScrolling;

    private int offsetY;

    private long dishId;

    /**
     * @param activity Activity
     * @param items 传入的菜品图片信息 
     * @param view Flow组件
     * @param y 偏移量
     * @param id 菜品Id
     */
    public DishPictureFlowAdapter(Activity activity, List<DishPictureBean> items, ViewFlow view, int y,
            long id) // $codepro.audit.disable largeNumberOfParameters
    {
        super(activity, 5, 1);
        inflater = LayoutInflater.from(activity);
        screenWidth = DeviceInfo.getScreenWidth(activity);
        screenHeight = DeviceInfo.getScreenHeight(activity);

        if (items != null)
        {
            // The items are copied into a private list, so later changes to the caller's list are
            // not seen.
            pictures.addAll(items);
        }

        setItems(pictures);
        isTablet = DeviceInfo.isTablet(activity);
        flowView = view;
        offsetY = y;
        dishId = id;

        // Both drawables are loaded once and reused for every page.
        loadingDrawable = getContext().getResources().getDrawable(R.drawable.fq_dish_detail_loading_empty);
        failedDrawable = getContext().getResources().getDrawable(R.drawable.fq_dish_detail_failed_bg);
    }

    public final Drawable getFailedDrawable()
    {
        return failedDrawable;
    }

    /**
     * @param index 位置
     * @param bitmap 要显示图片对象
     *          加载图片
     *          
     */
    @Override
    public final void onImageLoaded(int index, Bitmap bitmap) // $codepro.audit.disable
    {
        // When the flow no longer shows this adapter, its children can't be matched, so it only
        // notifies for a rebind.
        if (flowView == null || flowView.getAdapter() != DishPictureFlowAdapter.this)
        {
            notifyDataSetChanged();
            return;
        }
        int count = flowView.getChildCount();
        for (int i = 0; i < count; ++i)
        {
            // Only children tagged with a FlowItemHolder are checked. The first whose position
            // equals index is updated, and the loop stops.
            if (flowView.getChildAt(i).getTag() instanceof FlowItemHolder)
            {
                FlowItemHolder holder = (FlowItemHolder) flowView.getChildAt(i).getTag();
                if (holder.position == index)
                {
                    if (bitmap != null)
                    {
                        holder.progressBar.setVisibility(View.INVISIBLE);
                        holder.image.setImageBitmap(bitmap);
                        adjustImageLayout(holder.image, holder.progressBar);
                        // 菜品列表图片加载成功
                        EventTracker.trackEvent(getContext(), "dish_details_view_in",
                                String.valueOf(dishId), "1");
                    }
                    else
                    {
                        holder.image.setImageDrawable(failedDrawable);
                        holder.progressBar.setVisibility(View.INVISIBLE);

                        // 菜品列表图片加载失败
                        EventTracker.trackEvent(getContext(), "dish_details_view_in",
                                String.valueOf(dishId), "2");
                    }
                    break;
                }
            }
        }
    }

    /**
     * @param scrolling 设置是否可以滑屏
     */
    public final void setScrolling(boolean scrolling)
    {
        // The flag changes which branch adjustImageLayout takes, so every current child is laid
        // out again. flowView must be non-null.
        isScrolling = scrolling;
        for (int i = 0; i < flowView.getChildCount(); i++)
        {
            ImageView image = (ImageView) flowView.getChildAt(i).findViewById(R.id.flow_item_img);
            ProgressBar progress = (ProgressBar) flowView.getChildAt(i).findViewById(R.id.flow_item_bar);
            if (image != null)
            {
                adjustImageLayout(image, progress);
            }
        }
    }

    /**
     * When not scrolling and isFitStart holds, the image is top-aligned offsetY below the top, and
     * the bar is centred between 0 and offsetY plus three quarters of the screen width. Otherwise
     * the image is centred and the bar is centred in the height below offsetY.
     */
    private void adjustImageLayout(ImageView image, ProgressBar progress) // $codepro.audit.disable
    {
        if (!isScrolling && isFitStart(image))
        {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) image.getLayoutParams();
            lp.topMargin = offsetY;
            image.setScaleType(ImageView.ScaleType.FIT_START);
            image.setLayoutParams(lp);
            image.requestLayout();

            RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) progress.getLayoutParams();
            // Example: screen width 720, offsetY 100 and bar height 40 give (100 + 540 - 40) / 2 =
            // 300.
            lp1.topMargin = (offsetY + screenWidth * 3 / 4 - lp1.height) / 2;
            progress.setLayoutParams(lp1);
            progress.requestLayout();
        }
        else
        {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) image.getLayoutParams();
            lp.topMargin = 0;
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setLayoutParams(lp);
            image.requestLayout();

            RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) progress.getLayoutParams();
            // Example: screen height 1280, offsetY 100 and bar height 40 give (1280 - 100 - 40) /
            // 2 = 570.
            lp1.topMargin = (screenHeight - offsetY - lp1.height) / 2;
            progress.setLayoutParams(lp1);
            progress.requestLayout();
        }
    }

    /**
     * True for drawables no taller than wide. For taller ones, true only when half the space left
     * after an image four thirds as tall as the flow is wide exceeds offsetY. Example: a 720x1280
     * flow gives (1280 - 960) / 2 = 160, so offsetY 100 returns true. The image must already have
     * a drawable.
     */
    public final boolean isFitStart(ImageView image) // $codepro.audit.disable
    {
        if (image.getDrawable().getIntrinsicHeight() <= image.getDrawable().getIntrinsicWidth())
        {
            return true;
        }
        else
        {
            if ((flowView.getHeight() - flowView.getWidth() * 4 / 3) / 2 > offsetY)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
    }

    @Override
    public final void cancelEntry(int index)
    {
        super.cancelEntry(index);
        // Notifies after the base cancel so the pages are rebound.
        notifyDataSetChanged();
    }

    @Override
    public final String getImageUrl(int index)
    {

        // Only http-prefixed paths are handed to the loader; local or empty paths return an empty
        // string.
        String url = ((DishPictureBean) getItem(index)).getPath();
        return TextUtils.isEmpty(url) ? "" : (url.startsWith("http") ? url : "");
    }

    @Override
    public final View getView(int position, View use, ViewGroup parent) // $codepro.audit.disable
    {
        FlowItemHolder holder;
        if (use == null)
        {
            use = inflater.inflate(R.layout.dish_detail_flow_item, null);
            holder = new FlowItemHolder();
            holder.image = (ImageView) use.findViewById(R.id.flow_item_img);
            holder.progressBar = (ProgressBar) use.findViewById(R.id.flow_item_bar);
            use.setTag(holder);
        }
        else
        {
            holder = (FlowItemHolder) use.getTag();
        }
        // Stored so onImageLoaded can find this view when its image arrives.
        holder.position = position;
        // The returned status picks the placeholder: 2 shows the failure drawable, 1 shows loading
        // with the bar, and anything else hides the bar.
        int entryLoaded = super.bindImage(position, holder.image);
        switch (entryLoaded)
        {
            // 加载失败
            case 2:
                holder.image.setImageDrawable(failedDrawable);
                holder.progressBar.setVisibility(View.INVISIBLE);
                break;

            // 加载中
            case 1:
                holder.image.setImageDrawable(loadingDrawable);
                holder.progressBar.setVisibility(View.VISIBLE);
                break;

            default:
                holder.progressBar.setVisibility(View.INVISIBLE);
                break;
        }

        // 本地图片直接解码显示
        if (position >= 0 && position < pictures.size())
        {
            DishPictureBean bean = pictures.get(position);
            // Local files bypass the loader and are decoded here, replacing whatever bindImage
            // set.
            if (!TextUtils.isEmpty(bean.getPath()) && !bean.getPath().startsWith("http"))
            {
                Bitmap bitmap = BitmapUtils.decodeSampledBitmap(bean.getPath(), -1, 640 * 600);

                if (bitmap != null)
                {
                    holder.image.setImageBitmap(bitmap);
                }
                else
                {
                    holder.image.setImageDrawable(failedDrawable);
                }
                holder.progressBar.setVisibility(View.INVISIBLE);
            }
        }

        // Runs after the image is chosen, because isFitStart reads the current drawable's size.
        adjustImageLayout(holder.image, holder.progressBar);
        return use;
    }
}
