package com.belvodex.menu.ui.adapters;

import com.belvodex.menu.beans.DishBean;

/**
 * 菜品列表中菜图片的点击事件监听器
 */
public interface DishPicListener {
    /**
     * 点击事件
     * @param dish 被点击图片所属的菜
     */
    void onPicClick(DishBean dish);
}
