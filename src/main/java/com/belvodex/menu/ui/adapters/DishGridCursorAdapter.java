/*
 * Grid adapter for one order's dishes, bound to a cursor with auto-requery on. Each cell shows the
 * dish name and a thumbnail. A local image_path is loaded through BitmapLoader and applied only
 * while the view's tag still matches; a dish with only a remote URL is handed to the list adapter
 * to fetch when external storage is mounted. The upload icon is animated on the cell the list
 * adapter reports as uploading, and otherwise shown only for dishes with a local image and no URL.
 */
package com.belvodex.menu.ui.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvodex.menu.R;
import com.belvodex.menu.common.BitmapLoader;

/**
 * DishGallerListItemView里面的 GridView 适配器
 * 主要管理初始方法
 */
public final class DishGridCursorAdapter extends CursorAdapter // $codepro.audit.disable
{
    private LayoutInflater inflater;

    private Context context;

    private DishGalleryListAdapter callback;

    public DishGridCursorAdapter(Context context, Cursor c, DishGalleryListAdapter adapter) // $codepro.audit.disable
    {
        // true enables CursorAdapter's auto-requery, so content changes reload the cursor.
        super(context, c, true);
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.callback = adapter;
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) // $codepro.audit.disable
    {
        //绑定当前一条数据的View数据
        GridItemHolder h = (GridItemHolder) view.getTag();
        h.nameView.setText(cursor.getString(cursor.getColumnIndex("name")));
        long id = cursor.getLong(cursor.getColumnIndex("_id"));
        String path = cursor.getString(cursor.getColumnIndex("image_path"));
        String url = cursor.getString(cursor.getColumnIndex("image_url"));

        // Clearing the tag makes any pending load for a previous path skip this recycled view.
        if (TextUtils.isEmpty(path))
        {
            h.thumbnail.setTag(null);
            h.thumbnail.setImageBitmap(null);
        }

        if (!TextUtils.isEmpty(path)) // 有本地图片
        {
            // The tag is set before loading so TaggedImageCallback can tell whether the view still
            // shows this path.
            h.thumbnail.setTag(path);
            // The returned bitmap is shown at once; the callback sets the loaded image later only
            // if the tag still matches.
            final Bitmap originalBitmap = BitmapLoader.getInstance(this.context.getApplicationContext()).load(
                    h.thumbnail, path, new TaggedImageCallback(this, path));
            // 设置默认图片
            h.thumbnail.setImageBitmap(originalBitmap);
        }
        else if (!TextUtils.isEmpty(url)) // 没有本地图片，有URL路径
        {
            // With only a url, the picture is queued for download only when external storage is
            // mounted. The thumbnail has been cleared above.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) // 存储开启，则预加载下载图片
            {
                 // Runs on every bind of such a cell while storage is mounted.
                 callback.uploadImage(url, id);
            }
        }

        // 上传状态控制
        if (callback.findPositionByGridAdapter(DishGridCursorAdapter.this) == cursor.getPosition()) // $codepro.audit.disable numericCasting
        {

            // Any running animation is stopped before its background is replaced.
            if (h.uploadIcon.getBackground() instanceof AnimationDrawable)
            {
                ((AnimationDrawable) h.uploadIcon.getBackground()).stop();
            }
            // A fresh animation is set on each bind and started once it is shown.
            AnimationDrawable mAnimation = (AnimationDrawable) this.context.getResources().getDrawable(
                    R.drawable.fq_dish_gallery_uploading);
            h.uploadIcon.setBackgroundDrawable(mAnimation);
            h.uploadIcon.setVisibility(View.VISIBLE);
            mAnimation.start();

        }
        else
        {
            if (h.uploadIcon.getBackground() instanceof AnimationDrawable)
            {
                ((AnimationDrawable) h.uploadIcon.getBackground()).stop();
            }

            h.uploadIcon.setBackgroundResource(R.drawable.fq_dish_gallery_grid_upload);
            // Visible only for a local image without a URL, matching the list row's "upload all"
            // test.
            h.uploadIcon.setVisibility(!TextUtils.isEmpty(path) && TextUtils.isEmpty(url) ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public final boolean hasStableIds()
    {
        // Ids come from the cursor's _id column, as CursorAdapter requires.
        return true;
    }

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup parent) // $codepro.audit.disable
    {
        //初始化当前图片的View
        GridItemHolder holder = new GridItemHolder(this);
        // Cells are inflated once per recycled view, and their children are cached in the tag
        // holder that bindView reads.
        View view = inflater.inflate(R.layout.dish_gallery_grid_itemview, parent, false);
        holder.thumbnail = (ImageView) view.findViewById(R.id.dish_gallery_griditem_image);
        holder.nameView = (TextView) view.findViewById(R.id.dish_gallery_griditem_name);
        holder.uploadIcon = (ImageView) view.findViewById(R.id.dish_gallery_griditem_upload);
        view.setTag(holder);
        return view;
    }
}
