/*
 * Drives the quick-menu service end to end. A session starts at fixed coordinates, the restaurant
 * detail supplies the party size, and a menu is built for that party. Then one dish gets an
 * alternative offered and another dish is pinned while the rest of its course is rebuilt. The
 * courses helper flattens a menu into course name plus dish count, so one assertion checks both
 * course order and sizes. The calls must run in this order, because addDishToQuickMenu and
 * updateQuickMenu both take the menu returned by getQuickMenu.
 */
package com.belvodex.menu.api2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belvodex.menu.Application;
import com.belvodex.menu.beans.DishBean;
import com.belvodex.menu.beans.QuickMenuBean;
import com.belvodex.menu.beans.RestaurantBean;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.testing.ApiSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The one-key menu through RecommendServiceImpl as ServiceLocator hands it out. */
@RunWith(RobolectricTestRunner.class)
public class QuickMenuApiTest {

    /**
     * Joins each course name with its dish count, so a course named X holding three dishes gives
     * "X3". The list keeps the menu's course order.
     */
    private static List<String> courses(QuickMenuBean menu) {
        List<String> out = new ArrayList<String>();
        for (QuickMenuBean.DishClassify c : menu.getDishlist()) {
            out.add(c.getSecondaryclassifyname() + c.getDishesinfos().size());
        }
        return out;
    }

    @Test
    public void quickMenuForTheParty_addADish_changeTheRest() throws Exception {
        // The nanoTime suffix makes the first argument differ on every run of this test.
        ApiSession.start("api-quick-" + System.nanoTime(), "1", "39.9140", "116.4105");
        // no party size chosen yet (as on a fresh start): the restaurant's detail defaults to four
        Application.setReservation(null);
        RestaurantBean restaurant = ServiceLocator.getCacheService().getRestaurant("101", "1");
        assertEquals(4, restaurant.getPeoplenum());

        QuickMenuBean menu = ServiceLocator.getFileService().getQuickMenu(restaurant);
        assertEquals(0, menu.getStatus());
        assertEquals(Arrays.asList("热菜3", "凉菜1", "汤品1", "主食1"), courses(menu));
        // The first dish of the first course is kept here so it can be pinned by updateQuickMenu
        // further down.
        DishBean signature = menu.getDishlist().get(0).getDishesinfos().get(0);
        double total = 0;
        for (QuickMenuBean.DishClassify c : menu.getDishlist()) {
            for (DishBean d : c.getDishesinfos()) {
                total += d.getPrice();
            }
        }
        // The summed prices must stay within 68 × 4 × 1.2 = 326.4, where the 4 is the party size
        // asserted above.
        assertTrue(total <= 68 * 4 * 1.2);

        // changing (or adding beside) the cold dish offers another cold dish that is not on the menu yet
        DishBean cold = menu.getDishlist().get(1).getDishesinfos().get(0);
        // The offer comes back as its own menu holding a single course with a single dish, as the
        // next assertions check, rather than as a changed copy of menu.
        QuickMenuBean offer = ServiceLocator.getFileService().addDishToQuickMenu(restaurant, cold, menu);
        assertEquals(0, offer.getStatus());
        assertEquals(Arrays.asList("凉菜1"), courses(offer));
        DishBean other = offer.getDishlist().get(0).getDishesinfos().get(0);
        assertEquals(cold.getClassshow(), other.getClassshow());
        // The offered dish is compared by id against every dish of the original menu, so an offer
        // repeating a dish from any course fails.
        for (QuickMenuBean.DishClassify c : menu.getDishlist()) {
            for (DishBean d : c.getDishesinfos()) {
                assertFalse(other.getDishesname(), d.getId() == other.getId());
            }
        }
        // the only soup is on the menu already: nothing to offer
        DishBean soup = menu.getDishlist().get(2).getDishesinfos().get(0);
        // Status 1 is the case where no candidate is left; status 0 above marked a successful
        // offer.
        assertEquals(1, ServiceLocator.getFileService().addDishToQuickMenu(restaurant, soup, menu).getStatus());

        // The list passed names the dishes to keep; the rest of their course is filled in around
        // them.
        QuickMenuBean changed = ServiceLocator.getFileService().updateQuickMenu(restaurant, menu, Arrays.asList(signature));
        QuickMenuBean.DishClassify hot = changed.getDishlist().get(0);
        assertEquals(3, hot.getDishesinfos().size());
        assertEquals(signature.getDishesname(), hot.getDishesinfos().get(0).getDishesname());
        // The two other hot dishes must differ from the pinned one, while the four-course shape
        // stays the same as before.
        for (DishBean d : hot.getDishesinfos().subList(1, 3)) {
            assertFalse(d.getDishesname(), d.getId() == signature.getId());
        }
        assertEquals(Arrays.asList("热菜3", "凉菜1", "汤品1", "主食1"), courses(changed));
    }
}
