/*
 * List adapter for orders. Each row of the main cursor shows one order's date, people count,
 * restaurant, dish count and total price, plus a nested GridView of that order's dishes. Dish
 * cursors load lazily: the first bind of a row creates an empty CursorHolder and a
 * GridAdapterHolder keyed by position and starts a CursorLoadTask, whose result goes through
 * setItemCursor into a new DishGridCursorAdapter. Upload state is shared across rows:
 * UploadAllClickListener fills pendingUploads and sets uploadingPosition, startUpload and
 * stopUpload switch the state, and getView enables only the uploading row's button. Every notify
 * call is forwarded to the AdapterChangeListener.
 */
package com.belvodex.menu.ui.adapters;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvodex.menu.R;
import com.belvodex.menu.business.imageloader.ImageLoader;
import com.belvodex.menu.common.BackgroundQueue;
import com.belvodex.menu.common.PriceFormatter;

import java.util.concurrent.LinkedBlockingQueue;

/** 菜品图片列表适配器 */
public final class DishGalleryListAdapter extends BaseAdapter // $codepro.audit.disable
{
    /** 主线程Handler. */
    Handler handler;

    Context context;

    boolean enabled = true;

    AdapterChangeListener listener;

    private LayoutInflater inflater;

    /**
     * True between startUpload and stopUpload; UploadAllClickListener uses it to choose between
     * starting and stopping.
     */
    boolean uploading;

    /**
     * Grid adapter holders keyed by position in the main cursor; resetCaches(true) clears them.
     */
    private SparseArray<GridAdapterHolder> gridAdapters;

    /**
     * Per-row dish cursor holders keyed by position in the main cursor; cleared together with
     * gridAdapters.
     */
    SparseArray<CursorHolder> cursorHolders;

    /**
     * Holder for the main order cursor; its row count is this adapter's count.
     */
    CursorHolder cursorHelper;

    BackgroundQueue<String> uploader;

    /**
     * Reset to zero by both startUpload and stopUpload; reported in the stop event.
     */
    int uploadCount;

    // 当前上传的位置标识
    int uploadingPosition = -1;

    // 待上传的任务队列
    LinkedBlockingQueue<PhotoUploadTask> pendingUploads = new LinkedBlockingQueue<PhotoUploadTask>();

    /** 正在上传的队列任务. */
    PhotoUploadTask currentTask;

    /** 图片下载管理类. */
    ImageLoader uploadManager;

    /**
     * The main cursor may be null, in which case the list has zero rows. The Handler binds to the
     * looper of the thread that builds the adapter.
     */
    public DishGalleryListAdapter(Context context, Cursor cursor, AdapterChangeListener listener) // $codepro.audit.disable
    {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.enabled = true;
        handler = new Handler();
        this.cursorHelper = new CursorHolder(this, cursor);
        this.cursorHolders = new SparseArray<CursorHolder>();
        this.gridAdapters = new SparseArray<GridAdapterHolder>();
        uploadManager = new ImageLoader();
    }

    /**
     * Returns the cached holder for position. On the first call it caches an empty holder and
     * starts an async load of that order's dishes, or returns null if position has no order row.
     * Because the holder is cached before the task finishes, the load starts once per position
     * until the caches are cleared.
     */
    private synchronized CursorHolder getOrCreateCursorHolder(int position) // $codepro.audit.disable
    {
        CursorHolder holder = cursorHolders.get(position);
        if (holder == null)
        {
            Cursor c = cursorHelper.getCursorAt(position);
            if (c == null) // $codepro.audit.disable nullArg
            {
                return null; // $codepro.audit.disable deadCode
            }
            // Reads _id from the main cursor, which getCursorAt has just moved to position.
            long groupId = cursorHelper.getCursor().getLong(cursorHelper.getCursor().getColumnIndex("_id"));
            new CursorLoadTask(this, groupId, position).execute(new Void[0]);
            holder = new CursorHolder(this, null);
            cursorHolders.put(position, holder);
        }
        return holder;
    }

    /**
     * 根据Cursor创建DishGridCursorAdapter
     * @param aCursor 数据源
     * @return DishGridCursorAdapter，Cursor为空时返回null
     */
    private DishGridCursorAdapter createGridAdapter(Cursor aCursor) // $codepro.audit.disable returnInsideFinally
    {
        return aCursor == null ? null : new DishGridCursorAdapter(context, aCursor, this);
    }

    /**
     * 获得GridAdapterHolder
     * @param position 获得的下标
     * @return GridAdapterHolder
     */
    private synchronized GridAdapterHolder getGridAdapter(int position) // $codepro.audit.disable
    {

        // Creates and caches the holder on first request; later calls return the same holder until
        // clearGridAdapters.
        GridAdapterHolder holder = gridAdapters.get(position);
        if (holder == null)
        {
            Cursor c = cursorHelper.getCursorAt(position);
            if (c == null) // $codepro.audit.disable nullArg
            {
                return null; // $codepro.audit.disable deadCode
            }
            CursorHolder ch = getOrCreateCursorHolder(position);
            // On a first visit the new CursorHolder has no cursor yet, so the grid adapter starts
            // as null and setItemCursor supplies it later.
            DishGridCursorAdapter tmp = createGridAdapter(ch.getCursor());
            holder = new GridAdapterHolder(this, tmp);
            gridAdapters.put(position, holder);
        }
        return holder;
    }

    /**
     * 清理所有的CursorHolder
     */
    private synchronized void clearCursorHolders() // $codepro.audit.disable
    {
        // Closes every row's dish cursor before dropping the holders.
        for (int i = cursorHolders.size() - 1; i >= 0; i--)
        {
            cursorHolders.valueAt(i).releaseCursor();
        }
        cursorHolders.clear();
    }
    
    /**
     * 清理所有的DishGridCursorAdapter
     */
    private synchronized void clearGridAdapters() // $codepro.audit.disable
    {
        // Calls closeCursor on each holder before clearing the map.
        for (int i = gridAdapters.size() - 1; i >= 0; i--)
        {
            gridAdapters.valueAt(i).closeCursor();
        }
        gridAdapters.clear();
    }

    /**
     * Scans the main cursor linearly for the row whose _id equals id. Returns -1 for a null
     * cursor, a negative id or no match, and leaves the cursor on the last row visited.
     */
    public final int findPositionById(long id) // $codepro.audit.disable
    {
        int pos = -1;
        Cursor cursor = cursorHelper.getCursor();
        if (cursor != null && id >= 0)
        {
            for (int i = 0; i < cursor.getCount(); i++)
            {
                if (cursor.moveToPosition(i))
                {
                    if (id == cursor.getLong(cursor.getColumnIndex("_id")))
                    {
                        pos = i;
                        break;
                    }
                }
            }
        }
        return pos;
    }

    /**
     * Finds the list position that owns adapter. Returns the current task's position only when
     * that list position is the uploading one and a task is set; otherwise returns -1. Example:
     * with uploadingPosition 2 and a task position of 4, row 2's grid adapter gets 4 and every
     * other grid gets -1.
     */
    public final int findPositionByGridAdapter(DishGridCursorAdapter adapter)
    {
        int position = -1;
        for (int i = gridAdapters.size() - 1; i >= 0; i--) // $codepro.audit.disable numericCasting
        {
            GridAdapterHolder tmp = gridAdapters.valueAt(i);
            if (tmp != null)
            {
                DishGridCursorAdapter holder = tmp.getCursor();
                if (adapter == holder)
                {
                    position = gridAdapters.keyAt(i);
                    break;
                }
            }
        }
        if (position != -1 && position == uploadingPosition)
        {
            return currentTask == null ? -1 : currentTask.position;
        }

        return -1;
    }

    /** 设置当前适配器上传图片.  */
    protected final void startUpload() // $codepro.audit.disable
    {
        // Cancels any previous queue and starts a new one. Only the head of pendingUploads is
        // submitted here.
        uploading = true;
        uploadCount = 0; // $codepro.audit.disable commonSenseMethods

        if (uploader != null)
        {
            uploader.cancel();
        }
        uploader = new BackgroundQueue<String>();
        if (pendingUploads.size() > 0)
        {
            currentTask = pendingUploads.poll();
            // currentTask is already set when rows rebind, so findPositionByGridAdapter sees its
            // position.
            notifyDataSetChanged();
            uploader.submit(currentTask);
        }
        notifyDataSetChanged();
    }

    /**
     * 设置position对应Holder数据
     * @param position 列表位置
     * @param cursor 该位置的菜品数据
     */
    public final void setItemCursor(int position, Cursor cursor) // $codepro.audit.disable conditionalStructureSpacing
    {
        // setCursor(cursor, false) closes any earlier dish cursor for this row and notifies
        // without clearing other rows' caches.
        getOrCreateCursorHolder(position).setCursor(cursor, false);
        //重置该位置GridView的适配器
        getGridAdapter(position).setCursor(createGridAdapter(cursor));
    }

    public final void setCursor(Cursor cursor)
    {
        // reset true drops all per-row caches, since they were keyed by positions in the old order
        // cursor.
        cursorHelper.setCursor(cursor, true);
        if (cursor == null) // $codepro.audit.disable nullArg
        {
            // A null cursor only invalidates inside CursorHolder, so the caches are cleared here
            // as well.
            resetCaches(true);
        }


    }

    public final void uploadImage(String path, long id) // $codepro.audit.disable
    {
        // Needs a live loader: setCursor(null) discards it until a non-null cursor is set again.
        uploadManager.enqueue(path, null, id);
    }

    /** 根据reset清除缓存并刷新 */
    public final void resetCaches(boolean reset) // $codepro.audit.disable nullArg
    {
        // reset false keeps all cached rows and only notifies.
        if (reset) // $codepro.audit.disable nullArg
        {
            clearCursorHolders();
            clearGridAdapters();
        }
        notifyDataSetChanged();
    }

    /** 停止上传并清空队列. */
    public final void stopUpload() // $codepro.audit.disable
    {
        // Resets all upload state, cancels the queue and drops the pending tasks. Rows then rebind
        // with every button enabled and labelled for starting.
        uploading = false;
        uploadingPosition = -1;
        uploadCount = 0;
        if (uploader != null)
        {
            uploader.cancel();
        }
        if (currentTask != null) // $codepro.audit.disable nullArg
        {
            currentTask = null; // $codepro.audit.disable deadCode
        }

        if (pendingUploads.size() > 0)
        {

            pendingUploads.clear();


        }
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() //  $codepro.audit.disable numericCasting
    {
        return cursorHelper.getCount();
    }

    @Override
    public final Object getItem(int i)
    {
        return cursorHelper.getCursorAt(i);
    }

    @Override
    public final long getItemId(int i)
    {
        // Ids are the main cursor's _id values, or 0 for an out-of-range position; hasStableIds
        // depends on them.
        return cursorHelper.getIdAt(i);
    }

    @Override
    public final View getView(int position, View reuse, ViewGroup parent) // $codepro.audit.disable
    {
        int visibility = View.INVISIBLE;

        Cursor c = cursorHelper.getCursor();
        // All later column reads use this cursor, so a failed move aborts the bind rather than
        // showing another order's data.
        if (!c.moveToPosition(position))
        {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }

        GridItemViewHolder holder;
        View view = reuse;
        // Child views are looked up once per inflated view and cached in its tag holder.
        if (view == null)
        {
            holder = new GridItemViewHolder(this); // $codepro.audit.disable
            view = inflater.inflate(R.layout.dish_gallery_list_itemview, parent, false);
            holder.photoView = (ImageView) view.findViewById(R.id.dish_gallery_top_circle);
            holder.badgeView = (ImageView) view.findViewById(R.id.dish_gallery_itembottom_circle);
            holder.titleView = (TextView) view.findViewById(R.id.dish_gallery_listitem_day);
            holder.subtitleView = (TextView) view.findViewById(R.id.dish_gallery_listitem_year_and_month);
            holder.priceView = (TextView) view.findViewById(R.id.dish_gallery_listitem_description);
            holder.actionButton = (Button) view.findViewById(R.id.dish_gallery_listitem_uploadall);
            holder.gridView = (GridView) view.findViewById(R.id.dish_gallery_listitem_grid);
            view.setTag(holder);
        }
        else
        {
            holder = (GridItemViewHolder) view.getTag();
        }

        // 顶部线
        holder.photoView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        // 底部线
        holder.badgeView.setVisibility(position == getCount() - 1 ? View.INVISIBLE : View.VISIBLE);//$codepro.audit.disable numericCasting
        // add_time is read as epoch milliseconds and shown as the day, then as month and year.
        holder.titleView.setText(DateFormat.format("dd",
                c.getLong(c.getColumnIndex("add_time"))));
        holder.subtitleView.setText(DateFormat.format("MM月 /yyyy",
                c.getLong(c.getColumnIndex("add_time"))));
        // A people count of 0 or less leaves its slot in the description empty.
        int peopleNumber = c.getInt(c.getColumnIndex("people_number"));
        holder.priceView.setText(context.getString(R.string.dish_gallery_description,
                peopleNumber > 0 ? peopleNumber + "人" : "",
                c.getString(c.getColumnIndex("restaurant_name")),
                c.getString(c.getColumnIndex("classification_count")),
                PriceFormatter.format(c.getDouble(c.getColumnIndex("total_price")))));


        // 根据每个row item的Position获取相应的GridView适配器
        GridAdapterHolder holder0 = getGridAdapter(position);
        // Null until the row's dish cursor has loaded, which leaves the grid empty.
        DishGridCursorAdapter adapter = (holder0 != null ? holder0.getCursor() : null);
        holder.gridView.setAdapter(adapter);
        holder.gridView.setOnItemClickListener(new GalleryGridItemClickListener(this));
        // 有未上传的本地图片时才显示"全部上传"
        if (adapter != null) // $codepro.audit.disable garbageCollector
        {
            // The button is shown if any dish has a local image_path but no image_url, the same
            // test UploadAllClickListener uses to queue uploads. The scan stops at the first
            // match.
            Cursor cursor = adapter.getCursor();
            if ((cursor != null) && cursor.moveToFirst()) // $codepro.audit.disable nullArg
            {
                do
                {
                    String url = cursor.getString(cursor.getColumnIndex("image_url"));
                    String path = cursor.getString(cursor.getColumnIndex("image_path"));
                    if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(path))
                    {
                        visibility = View.VISIBLE;
                        break;
                    }
                }
                while (cursor.moveToNext());
            }
        }
        holder.actionButton.setVisibility(visibility);

        // While one row uploads, every other row's button is disabled; with no upload, all buttons
        // are enabled.
        if (uploadingPosition != -1 && uploadingPosition != position) // $codepro.audit.disable conditionalStructureSpacing
        {
            holder.actionButton.setEnabled(false);
        }
        else // $codepro.audit.disable copyrightHeader
        {
            holder.actionButton.setEnabled(true);
        }

        // Only the uploading row reads "停止上传"; clicking it stops the upload because uploading is
        // true.
        if (uploadingPosition == position) // $codepro.audit.disable conditionalStructureSpacing
        {

            holder.actionButton.setText("停止上传");
        }
        else
        {

            holder.actionButton.setText("全部上传");
        }
        holder.actionButton.setOnClickListener(new UploadAllClickListener(this, position));
        return view;
    }

    @Override
    public final boolean hasStableIds()
    {
        // The ids come from the _id column, so they stay the same for the same order.
        return true;
    }

    @Override
    public final void notifyDataSetChanged()
    {
        // Views' observers are notified first, then the listener.
        super.notifyDataSetChanged();
        if (listener != null) // $codepro.audit.disable conditionalStructureSpacing
        {
            listener.onContentChanged();
        }
    }

    @Override
    public final void notifyDataSetInvalidated()
    {
        super.notifyDataSetInvalidated();
        if (listener != null) // $codepro.audit.disable conditionalStructureSpacing
        {
            listener.onContentInvalidated();
        }
    }
}
