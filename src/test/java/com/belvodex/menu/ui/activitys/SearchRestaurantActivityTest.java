/*
 * Drives the restaurant search screen with the keyword the chooser's search bar sends, then waits
 * on background results. The first test checks the first result and its distance, name suggestions
 * while typing, a second search, the tip for an empty keyword, the kept keyword history and
 * clearing it, and that a row opens the detail page. The history is read through the shop
 * service's stored strings. A second test renders an adapter row for a bean that only has an id
 * and a name.
 */
package com.belvodex.menu.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvodex.menu.R;
import com.belvodex.menu.beans.RestaurantBean;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.testing.ApiSession;
import com.belvodex.menu.testing.Waits;
import com.belvodex.menu.ui.adapters.RestaurantAdapter;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchRestaurantActivityTest {

    private static List<String> history() {
        String[] kept = ServiceLocator.getShopService(RuntimeEnvironment.getApplication()).loadStrings();
        // A null store means no keyword has been kept yet, and it reads as an empty list so
        // contains and isEmpty still work.
        return kept == null ? Collections.<String>emptyList() : Arrays.asList(kept);
    }

    @Test
    public void searchesSuggestsKeepsHistoryAndOpensRow() throws Exception {
        // The session's coordinates are the user's fix, and the expected distance of the first
        // result is measured from it.
        ApiSession.start("u-search", "1", "39.915", "116.404");
        // as RestaurantChooserActivity's search bar sends it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchRestaurantActivity.class);
        intent.putExtra("search_keyword", "蜀");
        final SearchRestaurantActivity activity = Robolectric.buildActivity(SearchRestaurantActivity.class, intent).setup().get();
        Waits.until("search result", () -> activity.restaurantAdapter.getCount() > 0);
        RestaurantBean found = (RestaurantBean) activity.restaurantAdapter.getItem(0);
        assertEquals("蜀香园", found.getCtname());
        assertEquals("distance from the user's fix", "551m", found.getDistance());
        // The keyword is saved in the background, so the test polls instead of asserting right
        // away.
        Waits.until("keyword kept", () -> history().contains("蜀"));

        // typing in the search panel suggests names, the search button searches
        activity.findViewById(R.id.search_input_edittext).performClick();
        // The panel's own input box is looked up inside search_title, since the id alone could
        // match another box on the screen.
        View panel = activity.findViewById(R.id.search_title);
        EditText input = (EditText) panel.findViewById(R.id.search_input_edittext);
        final ListView suggestions = (ListView) activity.findViewById(R.id.search_suggestion_List);
        input.setText("江");
        Waits.until("suggestion", () -> suggestions.getAdapter().getCount() == 1
                && "江南小馆".equals(suggestions.getAdapter().getItem(0)));
        panel.findViewById(R.id.do_searcher_button).performClick();
        // The test waits on both the keyword and the results, because the adapter can still hold
        // the first search's rows for a moment.
        Waits.until("second search", () -> "江".equals(activity.keyword) && activity.restaurantAdapter.getCount() == 1
                && "江南小馆".equals(((RestaurantBean) activity.restaurantAdapter.getItem(0)).getCtname()));

        // an empty keyword is not searched: a tip shows
        activity.findViewById(R.id.search_input_edittext).performClick();
        input.setText("");
        panel.findViewById(R.id.do_searcher_button).performClick();
        assertEquals(activity.getString(R.string.search_text_empty_tips), ShadowToast.getTextOfLatestToast());
        // The keyword is unchanged, which shows that the empty search never replaced the last one.
        assertEquals("江", activity.keyword);

        // the history lists both keywords and clears
        Waits.until("history shown", () -> suggestions.getFooterViewsCount() == 1);
        // The newest keyword comes first.
        assertEquals(Arrays.asList("江", "蜀"), history());
        suggestions.findViewById(R.id.base_search_btn).performClick();
        assertTrue(history().isEmpty());

        // a row opens the restaurant's detail page
        activity.onItemClick(activity.resultList, activity.restaurantAdapter.getView(0, null, activity.resultList), 0, 0);
        // Calling onItemClick directly skips touch dispatch but uses a real row view from the
        // adapter.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(RestaurantNewDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void rowWithoutHeatDegreeIsShown() {
        // The bean has no heat degree or other fields set, so the adapter must handle those unset
        // values when it binds the row.
        RestaurantBean bean = new RestaurantBean();
        bean.setId("109");
        bean.setCtname("无名小馆");
        RestaurantAdapter adapter = new RestaurantAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(bean));
        View row = adapter.getView(0, null, new ListView(RuntimeEnvironment.getApplication()));
        assertEquals("无名小馆", ((TextView) row.findViewById(R.id.restaurant_list_item_ctname)).getText().toString());
    }
}
