/*
 * Shows the user's food profile as a swipeable flow of image pages with a dot indicator, along
 * with the summary text, nickname, avatar and a share button. onCreate fills the adapter from the
 * PersonImageBean extra; when the extra is absent, it builds one placeholder page chosen by
 * gender. Sharing snapshots the share view into a PNG in app storage. It then starts
 * PersonShareActivity with the current page's share text and an event location. The button stays
 * disabled until onResume or a failure enables it again.
 */
package com.belvodex.menu.ui.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvodex.menu.Application;
import com.belvodex.menu.BaseActivity;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.PersonImageBean;
import com.belvodex.menu.beans.PersonImageItemBean;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.ui.adapters.ImageFlowAdapter;
import com.belvodex.menu.ui.views.CircleFlowIndicator;
import com.belvodex.menu.ui.views.TopAlertBar;
import com.belvodex.menu.ui.views.ViewFlow;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 美食档案
 */
public class PersonImageActivity extends BaseActivity {

	private ViewFlow viewFlow;
	private CircleFlowIndicator indicator;
	private ImageFlowAdapter imageAdapter;
	private TextView summaryView;
	private TopAlertBar imageLoader;
	private View shareButton;
	private View shareView;
	boolean shareReady = false;

	@Override
	protected final void initViews() {
		setContentView(R.layout.person_image);

		TextView pcName = (TextView) findViewById(R.id.person_image_nickname);
		ImageView pcHeader = (ImageView) findViewById(R.id.person_image_header_pic);
		this.summaryView = (TextView) findViewById(R.id.person_image_summarize);
		pcName.setText(Application.getCurrentUser().getNickname());
		String pcurl = Application.getCurrentUser().getProfileurl();
		if (!TextUtils.isEmpty(pcurl)) {
			loadImage(pcHeader, pcurl, new PersonImageSetter(this));
		}
		this.imageLoader = new TopAlertBar(this.getBaseContext(), this.findViewById(R.id.persion_image));
	}

	@Override
	protected final void initData() {
		this.titleText.setText(R.string.person_title);
	}

	/**
	 * Moves the flow on to the next profile page, back to the first after the last.
	 */
	final void showNextImage() {
		// With 3 pages at position 2, (2 + 1) % 3 gives 0, so the flow wraps to the first page;
		// with one page or none, nothing moves.
		int count = this.imageAdapter.getCount();
		if (count > 1) {
			this.viewFlow.setSelection((this.viewFlow.getSelectedItemPosition() + 1) % count);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.person_image_share_btn: {
			EventTracker.trackEvent(this, "mycenter_share");
			// Disabled to block repeated taps while the snapshot is saved; onResume or the catch
			// block enables it again.
			this.shareButton.setEnabled(false);
			this.shareView.setDrawingCacheEnabled(true);
			Bitmap cache = Bitmap.createBitmap(this.shareView.getDrawingCache());
			this.shareView.setDrawingCacheEnabled(false);
			try {
				String outPath = null;
				if (cache != null) {
					// Each share overwrites the same temp.png in the app's private files
					// directory.
					outPath = this.getFilesDir() + "/temp.png";
					File outFile = new File(outPath);
					FileOutputStream out = new FileOutputStream(outFile);
					try {
						// PNG is lossless, so the quality value of 100 has no effect; the finally
						// block closes the stream even if compressing throws.
						cache.compress(Bitmap.CompressFormat.PNG, 100, out);
						out.flush();
					} finally {
						out.close();
					}
					// The bitmap is no longer needed once written, since only the file path is
					// passed on.
					cache.recycle();
				}
				if (outPath != null) {
					String shareText = "";
					String location = "";
					PersonImageItemBean current = (PersonImageItemBean) this.viewFlow.getSelectedItem();
					if (current != null) {
						shareText = current.getSharecontent();
						// Page ids 0, 1 and 2 map to the price, taste and nutrition share events;
						// any other id, or no selected page, sends an empty location.
						if (current.getId() == 0) {
							location = "mycenter_share_price";
						} else if (current.getId() == 1) {
							location = "mycenter_share_taste";
						} else if (current.getId() == 2) {
							location = "mycenter_share_nutrition";
						}
					}
					PersonShareActivity.start(this, shareText, outPath, location);
					this.overridePendingTransition(R.anim.activity_in_bottom, R.anim.scale_small_out);
				}
			} catch (Exception e) {
				this.shareButton.setEnabled(true);
			}
			break;
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.shareButton = findViewById(R.id.person_image_share_btn);
		this.shareButton.setOnClickListener(this);
		this.shareView = findViewById(R.id.person_image_share_view);
		this.imageAdapter = new ImageFlowAdapter(this);
		this.viewFlow = (ViewFlow) findViewById(R.id.person_image_viewflow);
		this.viewFlow.setFlingListener(new PersonImageFlingListener(this));
		this.indicator = (CircleFlowIndicator) findViewById(R.id.person_image_indicator);
		this.viewFlow.setAdapter(this.imageAdapter);
		this.viewFlow.setFlowIndicator(this.indicator);
		Intent intent = this.getIntent();
		// The extra is absent when PersonCenterActivity had no profile; a single placeholder page
		// is then built below.
		PersonImageBean bean = (PersonImageBean) intent.getSerializableExtra("person_center_to_image");
		List<PersonImageItemBean> images = null;
		String summarize = null;
		if (bean != null) {
			images = bean.getImages();
			summarize = bean.getSummarize();
		} else {
			images = new ArrayList<PersonImageItemBean>();
			PersonImageItemBean emptyData = new PersonImageItemBean();
			// Gender "f" selects the alternate placeholder icon; any other value, including null,
			// uses the default icon.
			if ("f".equals(Application.getCurrentUser().getGender())) {
				emptyData.setImageid(R.drawable.fq_person_image_icon_none1);
			} else {
				emptyData.setImageid(R.drawable.fq_person_image_icon_none);
			}
			emptyData.setImagetext(this.getString(R.string.person_image_nodata));
			images.add(emptyData);
			summarize = this.getString(R.string.person_image_nodata_title, Application.getCurrentUser().getNickname());
		}
		this.imageAdapter.setItems(images);
		this.imageAdapter.notifyDataSetChanged();
		this.summaryView.setText(summarize);
		this.shareButton.setVisibility(View.VISIBLE);
		// A single page needs no indicator; INVISIBLE hides it but keeps its layout space.
		if (images.size() <= 1) {
			this.indicator.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		if (this.imageAdapter != null) {
			this.imageAdapter.release();
		}
		this.imageLoader.unregisterListener();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Enables sharing again when the user returns, for example from PersonShareActivity.
		this.shareButton.setEnabled(true);
	}

}
