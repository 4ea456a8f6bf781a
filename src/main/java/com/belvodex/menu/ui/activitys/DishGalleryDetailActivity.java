/*
 * Shows one dish image with the dish name as title. The bitmap is loaded from the dish_image_uri
 * extra by a background task on every start and recycled on every stop, so each return to the
 * screen decodes it again.
 */
package com.belvodex.menu.ui.activitys;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvodex.menu.BaseActivity;
import com.belvodex.menu.R;

/**
 * 图片详情页面
 *
 */
public class DishGalleryDetailActivity extends BaseActivity {
	
	private ImageButton backButton;		// 返回按钮
	private TextView nameText;			// 标题内容
	Bitmap bitmap;						// 图片
	ImageView imageView;				// 显示图片
	
	private AsyncTask<Uri, Void, Bitmap> loadTask;	// 图片加载的异步线程

	@Override
	protected final void initViews() {
		setContentView(R.layout.dish_gallery_detail);
		this.backButton = ((ImageButton) findViewById(R.id.dish_gallery_detail_back));
		this.nameText = ((TextView) findViewById(R.id.dish_gallery_detail_name));
		this.imageView = ((ImageView) findViewById(R.id.dish_gallery_detail_imageview));
		
		String dishName = getIntent().getStringExtra("dish_name");
		// An empty or missing name leaves the layout's own title text.
		if (!TextUtils.isEmpty(dishName)) {
			this.nameText.setText(dishName);
		}
		
		// 返回按钮事件
		this.backButton.setOnClickListener(new CloseClickListener(this));
	}

	@Override
	protected final void initData() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Uri uri = (Uri) getIntent().getParcelableExtra("dish_image_uri");
		if (uri != null) {
			loadTask = new BitmapLoadTask(this);
			loadTask.execute(new Uri[] { uri });
		}
	}
	
	@Override
	protected void onStop() {
		// Only an unfinished task is cancelled. The bitmap is then recycled and cleared, so a
		// later onStart begins with null.
		if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
			loadTask.cancel(true);
		}
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		bitmap = null;
		super.onStop();
	}
}
