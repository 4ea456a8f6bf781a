/*
 * Builds the tip bubble in code as a dark, partly transparent TextView, centred at the top of the
 * activity's content frame, showing one tip drawn from the tip list. setTipsVisible then hides it
 * or shows it again.
 */
package com.belvodex.menu.business.stats;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belvodex.menu.business.SupportDataManager;

import java.util.List;

/**
 * The tip bubble over the home screen: one of the app's tips, shown until the user picks an
 * entry of the screen.
 */
public final class MainStatsManager {

    private final TextView tipsView;

    public MainStatsManager(Activity activity) {
        tipsView = new TextView(activity);
        tipsView.setBackgroundColor(Color.argb(0xCC, 0x33, 0x33, 0x33));
        tipsView.setTextColor(Color.WHITE);
        tipsView.setPadding(16, 8, 16, 8);
        List<String> tips = SupportDataManager.getInstance().getTips(activity);
        // With no tips the view is hidden and gets no text, and setTipsVisible depends on that to
        // keep it hidden.
        if (tips.isEmpty()) {
            tipsView.setVisibility(View.GONE);
        } else {
            // Picks a tip by the clock: at 1000 ms with 3 tips, 1000 % 3 = 1 selects the second
            // tip. The remainder is always below the list size, so the int cast stays in range.
            tipsView.setText(tips.get((int) (System.currentTimeMillis() % tips.size())));
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(tipsView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP));
    }

    public void setTipsVisible(boolean visible) {
        // Shows the bubble only when it is asked to and has text, so an empty tip list never
        // produces an empty bubble.
        tipsView.setVisibility(visible && tipsView.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
