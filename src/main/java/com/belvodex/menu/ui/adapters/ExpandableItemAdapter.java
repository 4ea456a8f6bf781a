/*
 * Image-list adapter whose rows each hold an always-visible part and a hidden part, with at most
 * one row expanded at a time. Subclasses build both parts, and getView places them in the
 * containers of a shared row layout, passing each container's previous child back for reuse. The
 * expanded row is chosen by expandedPosition, and the row's ExpandableLayout is switched to match
 * in a task posted to the view.
 */
package com.belvodex.menu.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import com.belvodex.menu.R;
import com.belvodex.menu.ui.views.listview.ExpandableLayout;
import com.dortefen.appcommons.imagecache.ImageListAdapter;

public abstract class ExpandableItemAdapter<T> extends ImageListAdapter<T> {
    
    /**
     * Position of the one expanded row; -1 matches no row, so all rows stay collapsed.
     */
    protected int expandedPosition = -1;
    
    public ExpandableItemAdapter(Context context) {
        super(context, 30, 3);
    }
    
    protected abstract View createVisibleView(int position, View view, ViewGroup parent);
    protected abstract View createHiddenView(int position, View view, ViewGroup parent);
    
    /**
     * Does not refresh the list; rows change only when getView runs again.
     */
    public final void setExpandedPosition(int position) {
        expandedPosition = position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rootView = convertView;
        ExpandableItemHolder holder = null;
        if (convertView == null) {
            holder = new ExpandableItemHolder();
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.expandable_list_item, null);
            holder.visibleContainer = (ViewGroup) rootView.findViewById(R.id.visible_container);
            holder.hiddenContainer = (ViewGroup) rootView.findViewById(R.id.hidden_container);
            rootView.setTag(holder);
        } else {
            holder = (ExpandableItemHolder) convertView.getTag();
            // A recycled row may carry a fixed height, and resetting it lets the row measure to
            // its content.
            convertView.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        }
        View oldView = null;
        View newView = null;
        // 设置visible view
        oldView = (holder.visibleContainer.getTag() != null) && (holder.visibleContainer.getTag() instanceof View) ? (View) holder.visibleContainer.getTag() : null;
        newView = createVisibleView(position, oldView, holder.visibleContainer);
        // Clearing first keeps addView from failing when the subclass returns the same child that
        // is still attached.
        holder.visibleContainer.removeAllViews();
        holder.visibleContainer.addView(newView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        holder.visibleContainer.setTag(newView);
        // 设置hidden view
        oldView = (holder.hiddenContainer.getTag() != null) && (holder.hiddenContainer.getTag() instanceof View) ? (View) holder.hiddenContainer.getTag() : null;
        newView = createHiddenView(position, oldView, holder.hiddenContainer);
        holder.hiddenContainer.removeAllViews();
        holder.hiddenContainer.addView(newView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        holder.hiddenContainer.setTag(newView);
        holder.position = position;
        // 设置展开状态
        ExpandableLayout expandableLayout = (ExpandableLayout) rootView;
        // The state is applied in a posted task, which reads expandedPosition again when it runs.
        if (expandableLayout.isExpanded() != (expandedPosition == position)) {
            expandableLayout.post(new ExpandRunnable(this, expandableLayout, position));
        }
        return rootView;
    }
}
