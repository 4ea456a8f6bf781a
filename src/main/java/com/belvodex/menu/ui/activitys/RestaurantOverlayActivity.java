/*
 * Shows one restaurant as a marker on a Baidu map, centred on the coordinates passed in the
 * launching intent. It also offers navigation by handing a marker URI to the Baidu Map app when
 * that app is installed. initViews reads the extras, builds the marker overlay and a popup
 * overlay, and centres the map. initData wires the title-bar buttons to onClick. The lifecycle
 * overrides forward pause, resume, destroy and state save and restore to the MapView, so mapView
 * must already be set by initViews before any of them runs.
 */
package com.belvodex.menu.ui.activitys;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.belvodex.menu.BaseActivity;
import com.belvodex.menu.R;
import com.belvodex.menu.common.EventTracker;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class RestaurantOverlayActivity extends BaseActivity {
	private String logTag = RestaurantOverlayActivity.class.getSimpleName();
	private ImageView repositionView;
	MapView mapView = null;
	private MapController mapController = null;
	private RestaurantItemizedOverlay markerOverlay = null;
	PopupOverlay popupOverlay = null;
	private ArrayList<OverlayItem> overlayItems = null;
	private String restaurantName;
	String restaurantId;
	double longitude, latitude;
	TextView popupTextView = null;
	private View popupView = null;
	View popInfoView = null;
	Button popupButton = null;
	OverlayItem overlayItem = null;

	@Override
	protected final void initViews() {
		setContentView(R.layout.restaurant_position_overlay);
		repositionView = (ImageView) findViewById(R.id.bmap_reposition);
		repositionView.setOnClickListener(this);
		Intent intent = getIntent();
		// Missing "lon" or "lat" extras default to 0, which places the marker at 0,0 instead of
		// failing.
		longitude = intent.getDoubleExtra("lon", 0);
		latitude = intent.getDoubleExtra("lat", 0);
		restaurantName = intent.getStringExtra("name");
		restaurantId = intent.getStringExtra("id");

		mapView = (MapView) findViewById(R.id.bmapView);
		mapController = mapView.getController();

		mapController.enableClick(true);
		mapController.setZoom(14);
		mapView.setBuiltInZoomControls(true);
		// 创建图标
		markerOverlay = new RestaurantItemizedOverlay(this, getResources().getDrawable(R.drawable.icon_gcoding), mapView);
		// 用给定的经纬度构造GeoPoint，单位是微度 (度 * 1E6)
		GeoPoint p1 = new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
		// 构建OverlayItem的三个参数依次为：item位置，标题文本，文字片段
		OverlayItem item1 = new OverlayItem(p1, restaurantName, "");
		// 设置overlay图标，如果不设置则使用构建ItemizedOverlay时的默认设置
		item1.setMarker(getResources().getDrawable(R.drawable.icon_gcoding));
		// 添加overlay
		markerOverlay.addItem(item1);

		// addAll copies the item references into a new list right after the single marker is
		// added, so this list holds that one marker and does not follow later changes to
		// markerOverlay.
		overlayItems = new ArrayList<OverlayItem>();
		overlayItems.addAll(markerOverlay.getAllItem());

		// 添加overlay
		mapView.getOverlays().add(markerOverlay);
		// 刷新地图
		mapView.refresh();

		// The layout is inflated with a null parent, so layout params from its root element are
		// not applied.
		popupView = getLayoutInflater().inflate(R.layout.custom_text_view, null);
		popInfoView = (View) popupView.findViewById(R.id.popinfo);
		popupTextView = (TextView) popupView.findViewById(R.id.textcache);

		popupButton = new Button(this);
		popupButton.setBackgroundResource(R.drawable.popup);
		// 创建一个popupoverlay
		RestaurantPopupClickListener popListener = new RestaurantPopupClickListener(this);

		// Binds the popup overlay to mapView and routes popup clicks to the listener created just
		// above.
		popupOverlay = new PopupOverlay(mapView, popListener);

		// Uses the same microdegree conversion as the marker, so the map centre and the marker
		// coincide; for example, latitude 39.915 becomes 39915000, and the int cast truncates
		// toward zero.
		GeoPoint pt = new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
		mapController.setCenter(pt);
	}

	@Override
	protected final void initData() {
		leftImageButton.setOnClickListener(this);
		titleText.setText(com.belvodex.menu.R.string.map_title);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(com.belvodex.menu.R.string.map_direction);
		rightButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_left_image_btn: {
			// finish() only schedules teardown, so the tracking call after it still runs.
			finish();
			EventTracker.trackEvent(this, "back", restaurantId);
			break;
		}
		case R.id.title_right_btn: {
			EventTracker.trackEvent(this, "restaurantdetail_maplocation_navigate", restaurantId);
			// Builds the list of installed package names and launches navigation only if the Baidu
			// Map package is among them.
			final PackageManager mPackageManager = this.getPackageManager();
			// 得到一个包信息的列表
			final List<PackageInfo> mPackageInfoList = mPackageManager.getInstalledPackages(0);
			List<String> mName = new ArrayList<String>();
			if (mPackageInfoList != null) {
				for (int i = 0; i < mPackageInfoList.size(); i++) {
					mName.add(mPackageInfoList.get(i).packageName);
				}
			}
			if (mName.contains("com.baidu.BaiduMap")) {
				Intent i1 = null;
				try {
					// Intent.getIntent parses an intent: URI in which location is "lat,lon" and
					// the name is URI-encoded, so spaces or '&' in it do not break the query.
					i1 = Intent
							.getIntent("intent://map/marker?location=" + latitude + "," + longitude + "&content=" + Uri.encode(restaurantName)
									+ "&src=yourCompanyName|yourAppName#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
				} catch (URISyntaxException e) {
					Log.e(logTag, "百度地图吊起失败", e);
				}
				// i1 stays null when parsing fails, and then the button only leaves the log entry.
				if (i1 != null) {
					startActivity(i1);
				}
			} else {
				Toast.makeText(this, "哎呀，你还没有安装百度地图软件！", Toast.LENGTH_SHORT).show();
			}

			break;
		}
		case R.id.bmap_reposition: {
			// Re-centres on the original coordinates, for example after the user has panned away.
			GeoPoint pt = new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
			mapController.setCenter(pt);
			EventTracker.trackEvent(this, "restaurantdetail_maplocation_nameclick", restaurantId);
			break;
		}
		default: {
			break;
		}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// destroy is forwarded to the MapView before the activity's own teardown.
		mapView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Save and restore hand the same Bundle to the map after the activity's own handling.
		mapView.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

}
