/*
 * Checks the dish detail screen. The first dish row's picture in the menu's recommendation list
 * opens DishDetailActivity, whose loaded comments and main materials are compared with the seeded
 * data for 宫保鸡丁. A like changes the shown count and the result intent at once, and liked() polls
 * the order service's search until the backend count rises. A new comment is appended immediately,
 * and a fresh activity built from the same intent lists it first under the signed-in user's name.
 */
package com.belvodex.menu.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belvodex.menu.Application;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.DishBean;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.testing.ApiSession;
import com.belvodex.menu.testing.Waits;
import com.belvodex.menu.ui.adapters.ExpandableItemHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DishDetailActivityTest {

    /** A dish's picture in the menu opens its details and comments; a signed-in user likes it and comments on it. */
    @Test
    public void detailShowsCommentsAndTakesLikeAndComment() throws Exception {
        ApiSession.start("9002", "1", "39.914", "116.41"); // signed in as a seed user, 美食家老李
        Application.setRestaurant(ServiceLocator.getCacheService().getRestaurant("101", "1"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MenuActivity.start(host, 2);
        final MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        final DishChooserController chooser = menu.recommendView;
        Waits.until("the dish rows", () -> chooser.dishList.getChildCount() > 2);
        // Scans children from index 0 until one carries an ExpandableItemHolder tag. If no
        // rendered child does, getChildAt returns null and the loop throws.
        View row = null;
        for (int i = 0; row == null; i++) {
            row = chooser.dishList.getChildAt(i).getTag() instanceof ExpandableItemHolder ? chooser.dishList.getChildAt(i) : null;
        }
        // The dish is looked up by the row's adapter position, since child index and position
        // differ once the list has scrolled.
        DishBean dish = (DishBean) chooser.dishList.getItemAtPosition(chooser.dishList.getPositionForView(row));
        row.findViewById(R.id.dishchooser_list_item_pic).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();

        final DishDetailActivity detail = Robolectric.buildActivity(DishDetailActivity.class, intent).setup().get();
        // Comments load in the background.
        Waits.until("the comments", () -> detail.commentsLayout.getChildCount() > 0);
        assertEquals("宫保鸡丁", dish.getDishesname());
        assertEquals(dish.getDishesname(), text(detail, R.id.dish_detail_name));
        assertTrue(comments(detail).contains("花生很脆，鸡丁很嫩，辣度刚好。"));
        assertTrue(text(detail, R.id.dish_detail_main_material).contains("鸡肉"));

        detail.likeButton.performClick();
        // The shown count is the dish's like count from the list plus one, formatted by the string
        // resource. The result intent tells the caller which dish was liked.
        assertEquals(detail.getString(R.string.dish_detail_likecount, dish.getLikecount() + 1), text(detail, R.id.dish_detail_likecount));
        assertTrue(shadowOf(detail).getResultIntent().getBooleanExtra("dish_islike", false));
        assertEquals(dish.getId(), shadowOf(detail).getResultIntent().getLongExtra("dish_id", 0));
        // liked() searches by the dish's name and takes the first hit, so this relies on that dish
        // being the first match.
        Waits.until("the like stored", () -> liked(dish) == dish.getLikecount() + 1);

        detail.happyIcon.performClick();
        detail.commentEdit.setText("辣得过瘾");
        // The comment is appended as the last child without any wait, so it is added to the layout
        // before any reload.
        detail.commentButton.performClick();
        assertEquals("辣得过瘾", text(detail.commentsLayout.getChildAt(detail.commentsLayout.getChildCount() - 1), R.id.dish_comments_content));
        // a new visit lists the stored comment first
        final DishDetailActivity again = Robolectric.buildActivity(DishDetailActivity.class, intent).setup().get();
        Waits.until("the comments", () -> again.commentsLayout.getChildCount() > 1);
        assertEquals("辣得过瘾", text(again.commentsLayout.getChildAt(0), R.id.dish_comments_content));
        assertEquals("美食家老李", text(again.commentsLayout.getChildAt(0), R.id.dish_comments_fromuser));
    }

    /**
     * Collects the content text of every comment view in display order.
     */
    private static java.util.List<String> comments(DishDetailActivity detail) {
        java.util.List<String> out = new java.util.ArrayList<String>();
        for (int i = 0; i < detail.commentsLayout.getChildCount(); i++) {
            out.add(text(detail.commentsLayout.getChildAt(i), R.id.dish_comments_content));
        }
        return out;
    }

    /**
     * Searches restaurant 101, page 1 with 20 per page, by the dish's name, and returns the first
     * hit's like count.
     */
    private static int liked(DishBean dish) throws Exception {
        return ServiceLocator.getOrderService().searchPagedDishes("101", "1", dish.getDishesname(), "1", "20", "1")
                .getDishesinfolist().get(0).getLikecount();
    }

    /**
     * Two overloads: one reads a TextView found in an activity, the other one found inside a row
     * view.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
