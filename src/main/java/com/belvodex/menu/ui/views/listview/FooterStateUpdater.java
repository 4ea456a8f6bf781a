/*
 * Inflates the paging footer layout and, acting as a PagingStateListener, shows the child views
 * that match each PagingState. NORMAL and READY show the hint and an arrow pointing up or down,
 * LOADING shows a progress bar, DISABLED shows an image, and ERROR shows only the hint. HIDDEN
 * changes no visibility. Entering LOADING asks the callback to load more. Every state change then
 * passes the new state and the hint TextView to the callback, and the state is remembered so the
 * arrow animates only between NORMAL and READY.
 */
package com.belvodex.menu.ui.views.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvodex.menu.R;
import com.belvodex.menu.ui.views.RotateArrow;
import com.belvodex.menu.ui.views.SwipeDirection;

/**
 * <li>底部刷新视图
 */
public final class FooterStateUpdater implements PagingStateListener {
	/**
	 * 实际试图显示
	 */
    private View rootView;
    /**
     * 提示文字显示
     */
    private TextView hintView;
    /**
     * 上一个状态
     */
    private PagingState lastState;
    /**
     * 回调接口
     */
    private FooterStateCallback callback;

    public FooterStateUpdater(Context context, FooterStateCallback callback) {
    	//获取视图
        rootView = LayoutInflater.from(context).inflate(R.layout.paginglist_footer, null);
        this.callback = callback;
    }
    
    /**
     * 获得当前视图
     */
    public final View getRootView() {
        return rootView;
    }
    
	/**
	 * 状态监听器回调
	 */
    @Override
    public final void onStateChanged(PagingState newState, View container) {
        // The four children are looked up in the view passed in on every call, not in rootView, so
        // that view must contain all four ids.
        hintView = (TextView) container
                .findViewById(R.id.paginglist_footer_hint_textview);
        RotateArrow arrowView = (RotateArrow) container
                .findViewById(R.id.paginglist_footer_hint_imageview);
        ProgressBar loadingView = (ProgressBar) container
                .findViewById(R.id.paginglist_footer_progressbar);
        ImageView disabledView = (ImageView) container
                .findViewById(R.id.paginglist_footer_image);

        switch (newState) {
            case NORMAL:
                hintView.setVisibility(View.VISIBLE);
                arrowView.setVisibility(View.VISIBLE);

                // The arrow animates only on a direct READY to NORMAL step. Any other previous
                // state, including none on the first call, snaps the arrow into place.
                if (lastState == PagingState.READY) {
                    arrowView.animateToDirection(SwipeDirection.UP);
                } else {
                    arrowView.setDirection(SwipeDirection.UP);
                }

                loadingView.setVisibility(View.INVISIBLE);
                disabledView.setVisibility(View.INVISIBLE);
                break;
                
            case DISABLED:
                hintView.setVisibility(View.INVISIBLE);
                arrowView.setVisibility(View.INVISIBLE);
                loadingView.setVisibility(View.INVISIBLE);
                disabledView.setVisibility(View.VISIBLE);
                break;
          
            case READY:
                hintView.setVisibility(View.VISIBLE);
                arrowView.setVisibility(View.VISIBLE);

                if (lastState == PagingState.NORMAL) {
                    arrowView.animateToDirection(SwipeDirection.DOWN);
                } else {
                    arrowView.setDirection(SwipeDirection.DOWN);
                }

                loadingView.setVisibility(View.INVISIBLE);
                disabledView.setVisibility(View.INVISIBLE);
                break;
                
            case LOADING:
                hintView.setVisibility(View.VISIBLE);
                arrowView.setVisibility(View.INVISIBLE);
                loadingView.setVisibility(View.VISIBLE);
                disabledView.setVisibility(View.INVISIBLE);
                
                // Loading starts from here: whatever switches the footer into LOADING triggers
                // onLoadMore before the onStateChanged callback below runs.
                if (callback != null)
                    callback.onLoadMore();

                break;
                
            case ERROR:
                hintView.setVisibility(View.VISIBLE);
                arrowView.setVisibility(View.INVISIBLE);
                loadingView.setVisibility(View.INVISIBLE);
                disabledView.setVisibility(View.INVISIBLE);
                break;
                
            default:
                break;
        }

        // Runs for every state, including HIDDEN, which skips the switch, so the callback can set
        // the hint text to match the state.
        if (callback != null)
            callback.onStateChanged(newState, hintView);

        // Recorded last, so the switch above still compares against the previous state.
        lastState = newState;
    }
}
