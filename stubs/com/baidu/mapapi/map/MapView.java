// Stand-in for the Baidu map SDK's MapView (com.baidu.mapapi.map): a plain view holding its
// overlays. No map tiles are drawn; refresh() shows each item of its ItemizedOverlays as a marker
// with its title (clicking one calls the overlay's onTap(index)), and a click on the view itself,
// when the controller enables clicks, calls onTap(centre, this). Zoom and centre live in its
// MapController and go through onSaveInstanceState/onRestoreInstanceState.
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController(this);
    private final LinearLayout markers;
    private boolean builtInZoomControls;
    private boolean paused;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markers = new LinearLayout(context);
        markers.setOrientation(LinearLayout.VERTICAL);
        addView(markers, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!controller.clickEnabled) {
                    return;
                }
                for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
                    if (overlay instanceof ItemizedOverlay
                            && ((ItemizedOverlay) overlay).onTap(controller.center, MapView.this)) {
                        return;
                    }
                }
            }
        });
    }

    public MapController getController() {
        return controller;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    /**
     * Only stores the flag and nothing here reads it, so no zoom buttons ever appear, whereas the
     * SDK's MapView shows its built-in zoom controls when this is on.
     */
    public void setBuiltInZoomControls(boolean on) {
        builtInZoomControls = on;
    }

    /** Redraws the markers from the overlays' current items; while paused, onResume does it. */
    public void refresh() {
        if (paused) {
            return;
        }
        markers.removeAllViews();
        for (Overlay overlay : overlays) {
            if (!(overlay instanceof ItemizedOverlay)) {
                continue;
            }
            final ItemizedOverlay itemized = (ItemizedOverlay) overlay;
            List<OverlayItem> items = itemized.getAllItem();
            for (int i = 0; i < items.size(); i++) {
                final int index = i;
                TextView marker = new TextView(getContext());
                marker.setText(items.get(i).getTitle());
                marker.setGravity(Gravity.CENTER);
                marker.setCompoundDrawablesWithIntrinsicBounds(null, itemized.markerOf(items.get(i)), null, null);
                marker.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemized.onTap(index);
                    }
                });
                markers.addView(marker);
            }
        }
        invalidate();
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
        refresh();
    }

    public void destroy() {
        overlays.clear();
        removeAllViews();
    }

    public void onSaveInstanceState(Bundle state) {
        state.putInt("map_zoom", controller.zoom);
        if (controller.center != null) {
            state.putIntArray("map_center", new int[] {
                    controller.center.getLatitudeE6(), controller.center.getLongitudeE6() });
        }
    }

    public void onRestoreInstanceState(Bundle state) {
        controller.zoom = state.getInt("map_zoom", controller.zoom);
        int[] center = state.getIntArray("map_center");
        if (center != null) {
            controller.center = new GeoPoint(center[0], center[1]);
        }
    }
}
