/*
 * Lets the user pick images from a grid. Paths passed in as "request_data" start out selected, and
 * a load task runs on every onStart. Taps toggle selection, and the finish button returns the
 * selected paths as "result_data" with RESULT_OK. albumItems is the list handed to the adapter in
 * initViews.
 */
package com.belvodex.menu.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.belvodex.menu.BaseActivity;
import com.belvodex.menu.R;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.ui.adapters.ImageAlbumAdapter;
import com.belvodex.menu.ui.adapters.ImageAlbumItem;
import com.belvodex.menu.ui.views.LoadingOverlay;

import java.util.ArrayList;
import java.util.List;

public class ImageAlbumActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private GridView gridView;
	ImageAlbumAdapter albumAdapter;
	List<ImageAlbumItem> albumItems = new ArrayList<ImageAlbumItem>();

	@Override
	protected final void initViews() {
		setContentView(R.layout.image_album);
		gridView = (GridView) findViewById(R.id.image_album_grid);
		albumAdapter = new ImageAlbumAdapter(getBaseContext(), albumItems);

		loadingView = new LoadingOverlay(this,
				(ViewGroup) findViewById(R.id.image_album_viewgroup));
		loadingView.setRetryCallback(new ImageAlbumRetryListener(this));

		gridView.setAdapter(albumAdapter);
		gridView.setOnItemClickListener(this);

	}

	@Override
	protected final void initData() {
		titleText.setText("我的相册");
		rightButton.setText(R.string.image_album_finish);
		rightButton.setBackgroundResource(R.drawable.fq_public_btn_red);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setTextColor(getResources().getColor(R.color.white));

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_right_btn:
			EventTracker.trackEvent(getBaseContext(), "dotask_shootmenu_albums_sucess");
			Intent intent = new Intent();
			ArrayList<String> result = new ArrayList<String>();
			// Duplicate paths are dropped, so two selected items with the same path give one
			// entry.
			for (ImageAlbumItem item : albumItems) {
				if (item.selected) {
					if (!result.contains(item.path))
						result.add(item.path);
				}
			}
			intent.putStringArrayListExtra("result_data", result);
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ArrayList<String> requestData = getIntent().getStringArrayListExtra("request_data");
		// Every requested path becomes a selected item; with no extra the list starts empty.
		albumItems.clear();
		if (requestData != null) {
			for (String path : requestData) {
				ImageAlbumItem request = new ImageAlbumItem();
				request.selected = true;
				request.path = path;
				albumItems.add(request);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		EventTracker.trackEvent(getBaseContext(), "dotask_shootmenu_albums_sel");
		ImageAlbumItem item = albumItems.get(position);
		// Flips the flag of the item at the tapped position, which indexes albumItems directly,
		// then redraws.
		item.selected = !item.selected;
		albumAdapter.notifyDataSetChanged();

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs each time the screen becomes visible, after onStop has cut the list down to
		// selected items.
		new ImageAlbumLoadTask(this).execute();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Keeps only picked items until the next onStart; e.g. 40 loaded items with 3 selected
		// leave 3. The adapter is then invalidated and its cache cleared.
		List<ImageAlbumItem> selectedItems = new ArrayList<ImageAlbumItem>();
		for (ImageAlbumItem item : albumItems) {
			if (item.selected)
				selectedItems.add(item);
		}
		albumItems.clear();
		albumItems.addAll(selectedItems);
		albumAdapter.notifyDataSetInvalidated();
		albumAdapter.clearCache();

	}

}
