package com.belvodex.menu.ui.adapters;

import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * DishPictureFlowAdapter中用的优化类
 */
public final class FlowItemHolder // $codepro.audit.disable declareCloneableClassInSource, staticVariableMayNotBeInitialized
{
    // POJO
    
    /**
     * 图片的位置
     */
    public int position;

    /**
     * 图片
     */
    public ImageView image;

    /**
     * 加载的图片进度
     */
    public ProgressBar progressBar;
}
