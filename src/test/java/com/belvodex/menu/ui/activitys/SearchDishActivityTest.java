package com.belvodex.menu.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.belvodex.menu.Application;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.DishBean;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.testing.ApiSession;
import com.belvodex.menu.testing.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchDishActivityTest {

    /** The chooser's icons and search box: an empty keyword only warns; a keyword opens the restaurant's matching dishes. */
    @Test
    public void searchFindsTheRestaurantsDishes() throws Exception {
        ApiSession.start("9001", "1", "39.914", "116.41");
        Application.setRestaurant(ServiceLocator.getCacheService().getRestaurant("101", "1"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MenuActivity.start(host, 2);
        final MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        Waits.until("the whole menu", () -> !menu.recommendView.dishById.isEmpty());
        // a finger on the chooser's icons: the camera opens the OCR detector, the search icon the search box (not 纠错)
        tap(menu.findViewById(R.id.dishlist_camera_btn));
        assertEquals(OCRDetectorActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        tap(menu.findViewById(R.id.dish_list_chooser_search));
        EditText input = (EditText) menu.findViewById(R.id.search_input_edittext);
        assertTrue(input.isShown());

        input.setText("  ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(menu.getString(R.string.search_text_empty_tips), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(menu).peekNextStartedActivity());

        input.setText("肉");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        final SearchDishActivity search = Robolectric.buildActivity(SearchDishActivity.class, intent).setup().get();
        Waits.until("the found dishes", () -> !search.dishes.isEmpty());
        assertEquals("肉", ((TextView) search.findViewById(R.id.search_input_edittext)).getText().toString());
        for (DishBean dish : search.dishes) {
            assertEquals(101, dish.getId() / 100);
        }
        assertEquals(5, search.dishes.size());
        assertEquals(2, search.page); // page 1 came in; it was the last one
        // no further page to pull: the footer shows its end image
        assertEquals(View.VISIBLE, search.findViewById(R.id.paginglist_footer_image).getVisibility());

        // searching again from the result screen: nothing matches
        search.findViewById(R.id.search_input_edittext).performClick();
        java.util.ArrayList<View> inputs = new java.util.ArrayList<View>();
        search.getWindow().getDecorView().findViewsWithText(inputs, "肉", View.FIND_VIEWS_WITH_TEXT);
        EditText again = null; // the search panel's box, which showSearch filled with the keyword
        for (View box : inputs) {
            again = box instanceof EditText && box.isShown() ? (EditText) box : again;
        }
        again.setText("龙虾");
        again.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Waits.until("the empty result", () -> MenuActivityTest.shownTexts(search.getWindow().getDecorView())
                .contains(search.getString(R.string.search_dish_loading_nodata, "龙虾")));
        assertEquals(0, search.dishes.size());
    }

    /** A finger's tap at the middle of where the view is drawn, through the window's touch dispatch. */
    static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }
}
