// Stand-in for the Baidu map SDK's PopupOverlay (com.baidu.mapapi.map): an info window over a
// MapView. showPopup adds the given bitmaps to the view side by side, lifted by yOffset pixels;
// clicking bitmap i calls the listener's onClickedPopup(i); hidePop removes them.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class PopupOverlay extends Overlay {

    private final MapView mapView;
    private final PopupClickListener listener;
    private LinearLayout shown;

    public PopupOverlay(MapView mapView, PopupClickListener listener) {
        this.mapView = mapView;
        this.listener = listener;
    }

    public void showPopup(Bitmap[] bitmaps, GeoPoint point, int yOffset) {
        hidePop();
        shown = new LinearLayout(mapView.getContext());
        for (int i = 0; bitmaps != null && i < bitmaps.length; i++) {
            final int index = i;
            ImageView image = new ImageView(mapView.getContext());
            image.setImageBitmap(bitmaps[i]);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickedPopup(index);
                    }
                }
            });
            shown.addView(image);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        params.bottomMargin = yOffset;
        mapView.addView(shown, params);
    }

    public void hidePop() {
        if (shown != null) {
            mapView.removeView(shown);
            shown = null;
        }
    }
}
