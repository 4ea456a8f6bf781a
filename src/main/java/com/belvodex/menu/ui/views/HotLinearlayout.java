/*
 * Shows a rating as a row of five square icons, each full, half or empty, rebuilt from scratch on
 * every setRating call.
 */
package com.belvodex.menu.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belvodex.menu.R;

public class HotLinearlayout extends LinearLayout {
    
    public HotLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public final void setRating(int rating) {
        removeAllViews();
        if (rating > 0) {
            // Each full icon stands for 20 points, and a remainder of 10 or more adds one half
            // icon. Example: 73 gives 3 full, then 13 left over so one half, then one empty. A
            // rating of 0 or less leaves the row empty, and 100 or more shows five full icons.
            int maxLevel = rating / 20;// 当前等级
            int halfFlag = (rating % 20) >= 10 ? 1 : 0;// 半个等级？
            for (int level = 1; level < 6; level++) {// 等级从1用着，简化规则.
                // Create ImageView
                final ImageView imageView = new ImageView(getContext());
                // The quick_menu_hotview_with dimension is used for both the width and the height
                // of each icon.
                int iv_w = getContext().getResources().getDimensionPixelSize(R.dimen.quick_menu_hotview_with);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);// 拉伸图片
                LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(iv_w, iv_w);
                imageView.setLayoutParams(lps);
                // End Create ImageView
                // Set Image
                if (level <= maxLevel) {
                    // 选中
                    imageView.setImageResource(R.drawable.fq_info_hot_full);
                } else if (halfFlag == 1 && level == maxLevel + 1) {
                    // 半个
                    imageView.setImageResource(R.drawable.fq_info_hot_half);
                } else {
                    // 未被选中
                    imageView.setImageResource(R.drawable.fq_info_hot_none);
                }
                // End Set Image
                // Add To Ratingbar;
                addView(imageView);// 添加到当前布局.
            }
        }
    }
}
