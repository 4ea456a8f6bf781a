/*
 * Map overlay of restaurant markers that drives a single info popup. Tapping a marker logs an
 * event, records the item on the activity and puts its title in the popup text view. It then
 * renders the popup view to a bitmap and shows that bitmap at the marker's point. Tapping
 * elsewhere on the map hides the popup and removes the popup button from the map view.
 */
package com.belvodex.menu.ui.activitys;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.belvodex.menu.common.EventTracker;

/**
 * 覆盖物监听类
 * 
 *
 */
public final class RestaurantItemizedOverlay extends ItemizedOverlay {

	final RestaurantOverlayActivity activity;

	public RestaurantItemizedOverlay(RestaurantOverlayActivity activity,
			Drawable marker, MapView mapView) {
		super(marker, mapView);
		this.activity = activity;
	}

	@Override
	public final boolean onTap(int index) {
		EventTracker.trackEvent(activity, "restaurantdetail_maplocation_nameclick", activity.restaurantId);
		// 记录点中的覆盖物，显示一个信息窗
		activity.overlayItem = getItem(index);
		activity.popupTextView.setText(activity.overlayItem.getTitle());
		
		// 更新概览窗口
		activity.popupTextView.setText(getItem(index).getTitle());
		Bitmap[] pop = new Bitmap[1];
		// 将信息窗视图绘制为位图
		View popView = activity.popInfoView;
		// Drops the bitmap cached from an earlier tap so the new title is drawn.
		popView.destroyDrawingCache();
		// A (0, 0) measure spec is UNSPECIFIED, so the view sizes itself to its content; it is
		// then laid out at that size so the drawing cache has real dimensions.
		popView.measure(View.MeasureSpec.makeMeasureSpec(0, 0),
				View.MeasureSpec.makeMeasureSpec(0, 0));
		popView.layout(0, 0, popView.getMeasuredWidth(),
				popView.getMeasuredHeight());
		popView.setDrawingCacheEnabled(true);
		pop[0] = popView.getDrawingCache(true);
		activity.popupOverlay.showPopup(pop,
				activity.overlayItem.getPoint(), 32);

		return true;
	}

	@Override
	public final boolean onTap(GeoPoint geoPoint, MapView mMapView) {
		if (activity.popupOverlay != null) {
			activity.popupOverlay.hidePop();
			mMapView.removeView(activity.popupButton);
		}
		return false;
	}

}
