package com.belvodex.menu.api2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

    private static List<String> courses(QuickMenuBean menu) {
        List<String> out = new ArrayList<String>();
        for (QuickMenuBean.DishClassify c : menu.getDishlist()) {
            out.add(c.getSecondaryclassifyname() + c.getDishesinfos().size());
        }
        return out;
    }

    @Test
    public void quickMenuForTheParty_addADish_changeTheRest() throws Exception {
        ApiSession.start("api-quick", "1", "39.9140", "116.4105");
        RestaurantBean restaurant = ServiceLocator.getCacheService().getRestaurant("101", "1");
        assertEquals(4, restaurant.getPeoplenum());

        QuickMenuBean menu = ServiceLocator.getFileService().getQuickMenu(restaurant);
        assertEquals(0, menu.getStatus());
        assertEquals(Arrays.asList("热菜3", "凉菜1", "汤品1", "主食1"), courses(menu));
        DishBean signature = menu.getDishlist().get(0).getDishesinfos().get(0);
        double total = 0;
        for (QuickMenuBean.DishClassify c : menu.getDishlist()) {
            for (DishBean d : c.getDishesinfos()) {
                total += d.getPrice();
            }
        }
        assertTrue(total <= 68 * 4 * 1.2);

        DishBean wine = new DishBean();
        wine.setId(10109);
        wine.setClassshow(5);
        QuickMenuBean added = ServiceLocator.getFileService().addDishToQuickMenu(restaurant, wine, menu);
        assertEquals(Arrays.asList("热菜3", "凉菜1", "汤品1", "主食1", "酒水1"), courses(added));
        assertEquals("酸梅汤", added.getDishlist().get(4).getDishesinfos().get(0).getDishesname());

        QuickMenuBean changed = ServiceLocator.getFileService().updateQuickMenu(restaurant, menu, Arrays.asList(signature));
        QuickMenuBean.DishClassify hot = changed.getDishlist().get(0);
        assertEquals(3, hot.getDishesinfos().size());
        assertEquals(signature.getDishesname(), hot.getDishesinfos().get(0).getDishesname());
        for (DishBean d : hot.getDishesinfos().subList(1, 3)) {
            assertFalse(d.getDishesname(), d.getId() == signature.getId());
        }
        assertEquals(Arrays.asList("热菜3", "凉菜1", "汤品1", "主食1"), courses(changed));
    }
}
